/*
 * Runs when a dialog is cancelled rather than clicked: it finishes the activity, releases the
 * session, and opens CloudClipActivity.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;

class CancelNavigateListener implements DialogInterface.OnCancelListener {
    final SendPresenter presenter;

    CancelNavigateListener(SendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // These three steps always run together, so a cancelled dialog never leaves the send
        // screen open with a live session.
        presenter.finishActivity();
        presenter.releaseSession();
        ClipApp.getInstance().launchActivity(presenter.getContext(), CloudClipActivity.class);
    }
}
