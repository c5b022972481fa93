/*
 * Handles the re-login dialog button by leaving the send screen and setting up a pending login
 * before launching CloudClipActivity.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;

class ReLoginClickListener implements DialogInterface.OnClickListener {
    final SendPresenter presenter;

    ReLoginClickListener(SendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed and the activity finished first, so the send screen does not
        // stay on the back stack behind the cloud clip screen.
        dialog.dismiss();
        presenter.activity.finish();
        // The pending activity class and the LOGIN action are both stored before the launch call,
        // so they are already set when CloudClipActivity starts.
        ClipApp.getInstance().setPendingActivity(presenter.activity.getClass(),null);
        ClipApp.getInstance().pendingUiAction = PendingAction.LOGIN;
        ClipApp.getInstance().launchActivity(presenter.getContext(), CloudClipActivity.class);
    }
}
