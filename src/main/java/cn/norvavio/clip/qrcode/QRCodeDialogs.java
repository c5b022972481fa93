/*
 * The dialogs of a QR send session, built on ClipDialog and LoadingDialog for the send screen and
 * the file browser. Each factory returns the dialog unshown; the callers keep it, show it and set
 * its cancel listener. The buttons that stand for "no" cancel the dialog, so the callers' cancel
 * listeners run even where the dialog is not cancelable by the back key.
 */
package cn.norvavio.clip.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.LoadingDialog;
import cn.norvavio.clip.commom.beans.MessageType;
import cn.norvavio.clip.service.ShareHelper;

import java.io.File;

public class QRCodeDialogs {

    private QRCodeDialogs() {
    }

    private static String sentText(Context context, int count) {
        return context.getString(R.string.clip_push_done) + "\n"
                + String.format(context.getString(R.string.clips_left_tips), count);
    }

    /**
     * "Sent" with the number of clips left, with a still image in place of the spinner.
     */
    public static LoadingDialog createSentNotification(Context context, int count) {
        return new LoadingDialog(context, 10, sentText(context, count));
    }

    public static void updateSentNotification(Context context, LoadingDialog dialog, int count) {
        dialog.setMessage(sentText(context, count));
    }

    /**
     * The file being sent, with the transfer_progress bar (0 to 100) that the callers drive; the
     * cancel button cancels the dialog.
     */
    public static ClipDialog createFileTransferDialog(Context context, String path) {
        View body = LayoutInflater.from(context).inflate(R.layout.system_clip_content_fileview,
                new FrameLayout(context), false);
        String name = path == null ? "" : new File(path).getName();
        ((ImageView) body.findViewById(R.id.doc_img)).setImageResource(ShareHelper.getFileIconRes(name, false));
        ((TextView) body.findViewById(R.id.doc_name)).setText(name);
        body.findViewById(R.id.download_btn).setVisibility(View.GONE);
        ProgressBar progress = (ProgressBar) body.findViewById(R.id.transfer_progress);
        progress.setMax(100);
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);

        ClipDialog dialog = new ClipDialog(context, MessageType.NONE);
        dialog.setDialogTitle(R.string.clip_push_sending);
        dialog.setBodyView(body);
        dialog.setNegativeButton(R.string.cancel, new DialogCancelClickListener());
        return dialog;
    }

    public static Dialog createSendFailedDialog(Context context, DialogInterface.OnClickListener retryListener) {
        return createMessageDialog(context, MessageType.ERROR, R.string.clip_push_fail, R.string.share_later,
                R.string.label_send, retryListener);
    }

    /**
     * No clips left to send; the positive button leads to buying more.
     */
    public static Dialog createSendLimitDialog(Context context, DialogInterface.OnClickListener payListener) {
        return createMessageDialog(context, MessageType.INFO, R.string.public_tips, R.string.clips_used_up_tips,
                R.string.label_get_more_clips, payListener);
    }

    /**
     * No clips left to receive; the positive button leads to buying more.
     */
    public static Dialog createReceiveLimitDialog(Context context, DialogInterface.OnClickListener payListener) {
        return createSendLimitDialog(context, payListener);
    }

    public static Dialog createLoginDialog(Context context, DialogInterface.OnClickListener loginListener) {
        return createMessageDialog(context, MessageType.INFO, R.string.public_tips, R.string.login_should_signin,
                R.string.sign, loginListener);
    }

    /**
     * The peer has gone: the positive button scans again, the negative one cancels the dialog,
     * which runs the caller's cancel listener.
     */
    public static Dialog createDisconnectDialog(Context context, DialogInterface.OnClickListener rescanListener) {
        return createMessageDialog(context, MessageType.ALERT, R.string.public_tips,
                R.string.qrcode_peer_disconnected, R.string.label_retry, rescanListener);
    }

    /**
     * A titled, centred message with a positive button and a cancel button.
     */
    private static Dialog createMessageDialog(Context context, MessageType type, int titleId, int messageId,
            int positiveId, DialogInterface.OnClickListener positiveListener) {
        ClipDialog dialog = new ClipDialog(context, type);
        dialog.setDialogTitle(titleId);
        dialog.setMessage(context.getString(messageId), Gravity.CENTER);
        dialog.setPositiveButton(positiveId, positiveListener);
        dialog.setNegativeButton(R.string.cancel, new DialogCancelClickListener());
        return dialog;
    }
}
