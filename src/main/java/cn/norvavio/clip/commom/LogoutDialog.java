/*
 * Drives the logout flow. showLogoutDialog shows a confirmation that names the signed-in provider,
 * and confirming shows a progress dialog and runs performLogout on a worker thread. performLogout
 * reports one of three result codes through LogoutHandler. The handler dismisses the progress
 * dialog and then calls back or shows a toast on the thread that created this object.
 * showLogoutDialog must run before performLogout, because it sets the context that both
 * performLogout and the handler read.
 */
package cn.norvavio.clip.commom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.MessageType;
import cn.norvavio.clip.ui.LoginProvider;
import cn.norvavio.clip.ui.ProvidersLayout;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.error.ApiException;

public class LogoutDialog {

    public LogoutDialog(LogoutCallback callback) {
        // The no-argument Handler constructor binds to the current thread's Looper. Construct this
        // object on the UI thread, so results are delivered there.
        handler = new LogoutHandler(this);
        this.callback = callback;
    }

    /**
     * Not logged in gives 16 directly. No network gives 18 and keeps the stored session. Otherwise
     * the stored session is cleared first and the client is then reset: 16 if the reset succeeds,
     * 17 if it throws ApiException. In the 17 case the stored session is already gone. The result
     * is posted before transfers are cancelled, so the handler may run before cancelTransfer
     * returns.
     */
    final void performLogout() {

        AnalyticsTracker.sendClickEvent(this.context, "logout_clicked");
        CloudClient cloudclient = CloudConnection.getInstance()
                .getConnection();
        if (cloudclient.isLoggedIn()) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                sendResult(18);
            } else {
                ClipApp.getInstance().getSettings()
                        .clearSession();
                boolean resetDone = true;
                try {
                    CloudConnection.getInstance().getConnection().reset();
                } catch (ApiException apiexception) {
                    resetDone = false;
                }
                if (resetDone) {
                    sendResult(16);
                } else {
                    sendResult(17);
                }
                CloudConnection.getInstance().getClipService()
                        .cancelTransfer();
            }
        } else {
            sendResult(16);
        }
    }

    private void sendResult(int type) {
        // The result code travels in arg1; what stays at its default.
        Message message = new Message();
        message.arg1 = type;
        handler.sendMessage(message);
    }

    private static View createConfirmView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(
                R.layout.logout_dialog_layout, new FrameLayout(context), false);
        TextView hintText = (TextView) mainView.findViewById(R.id.disconnect_message);
        // The provider is looked up from the stored provider name, and its toString fills the %s
        // in disconnect_message.
        LoginProvider provider = ProvidersLayout.providerFromName(ClipApp.getInstance().getSettings().getProvider());
        hintText.setText(String.format(context.getString(R.string.disconnect_message), provider.toString()));
        return mainView;
    }

    final void showProgressDialog(Context context) {
        progressDialog = new Dialog(context, R.style.Theme_TranslucentDlg);
        progressDialog.setContentView(R.layout.logout_progressbar_layout);
        progressDialog.show();
        // Not cancelable, so only LogoutHandler dismisses this dialog.
        progressDialog.setCancelable(false);
    }

    public void showLogoutDialog(Context context) {
        this.context = context;
        View confirmView = createConfirmView(context);
        ClipDialog dialog = new ClipDialog(context, MessageType.NONE);
        dialog.setDialogTitle(R.string.disconnect1);
        dialog.setBodyView(confirmView);
        dialog.setPositiveButton(R.string.disconnect1, new LogoutConfirmListener(this));
        dialog.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        dialog.show();
    }

    /**
     * These fields are package-private because LogoutHandler and the button listeners read them
     * directly.
     */
    Dialog progressDialog;
    Handler handler;
    LogoutCallback callback;
    Context context;
}
