/*
 * The main screen's purchase side, built by CloudClipActivity. It acts on the launch intent's
 * "action" extra: "cn.norvavio.clip.pay" (ClipApp.startPayActivity) opens the purchase dialog,
 * "SHOW_TIPS_DIALOG" (the floating window could not be shown) opens a tips dialog. It makes the
 * app's PurchaseVerifier over the billing LicenseChecker and hands it to ClipApp, where the
 * purchase dialog and RuleSyncer find it, until release. Its receiver reloads the clips left
 * whenever "cn.norvavio.clip.update_clip_left" is sent. sendDelayedMessage asks for the
 * data-collection consent while the user has not answered it yet.
 */
package cn.norvavio.clip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;

import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.MessageType;
import cn.norvavio.clip.ui.CloudClipMain;
import cn.norvavio.clip.ui.GetMoreClipDialog;

import com.norvavio.clip.billing.PurchaseVerifier;
import com.norvavio.clip.purchase.LicenseChecker;

public class ClipPayController {
    static final String ACTION_PAY = "cn.norvavio.clip.pay";
    static final String ACTION_SHOW_TIPS = "SHOW_TIPS_DIALOG";
    static final String ACTION_UPDATE_CLIP_LEFT = "cn.norvavio.clip.update_clip_left";
    /** Delay of the consent question after the main screen starts. */
    static final long COLLECTION_INFO_DELAY = 1000L;

    final CloudClipActivity activity;
    final CloudClipMain mainView;
    private Intent intent;
    private final LicenseChecker licenseChecker;
    private final PurchaseVerifier verifier;
    private final PayControllerHandler handler;
    private final BroadcastReceiver payReceiver;

    public ClipPayController(CloudClipActivity activity, CloudClipMain mainView) {
        this.activity = activity;
        this.mainView = mainView;
        this.handler = new PayControllerHandler(this);
        this.licenseChecker = new LicenseChecker(activity);
        this.verifier = new PurchaseVerifier(activity, licenseChecker, handler,
                new PayVerifyListener(this));
        this.payReceiver = new ClipLeftReceiver(mainView);
        ClipApp.getInstance().setListener(verifier);
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    private String getAction() {
        return intent == null ? null : intent.getStringExtra("action");
    }

    public void handleTipsAction() {
        if (ACTION_SHOW_TIPS.equals(getAction())) {
            ClipDialog dialog = new ClipDialog(activity, MessageType.INFO);
            dialog.setDialogTitle(R.string.public_tips);
            dialog.setMessage(activity.getString(R.string.float_window_tips), Gravity.CENTER);
            dialog.setPositiveButton(R.string.public_ok, null);
            dialog.show();
        }
    }

    public void handlePayAction() {
        if (ACTION_PAY.equals(getAction())) {
            new GetMoreClipDialog(activity, mainView).show();
        }
    }

    public void registerPayReceiver(Activity activity) {
        activity.registerReceiver(payReceiver, new IntentFilter(ACTION_UPDATE_CLIP_LEFT));
    }

    public void unregisterPayReceiver(Activity activity) {
        activity.unregisterReceiver(payReceiver);
    }

    public LicenseChecker getLicenseChecker() {
        return licenseChecker;
    }

    /** Asks for the data-collection consent shortly, unless it has been answered. */
    public void sendDelayedMessage() {
        handler.removeMessages(PayControllerHandler.MSG_COLLECTION_INFO);
        if (ClipApp.getInstance().getSettings().isCollectionInfoPending()) {
            handler.sendEmptyMessageDelayed(PayControllerHandler.MSG_COLLECTION_INFO,
                    COLLECTION_INFO_DELAY);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (ClipApp.getInstance().getListener() == verifier) {
            ClipApp.getInstance().setListener(null);
        }
    }
}
