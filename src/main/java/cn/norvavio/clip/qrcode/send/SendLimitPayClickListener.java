/*
 * Dialog button handler that asks ClipApp to start the pay activity with the presenter's context;
 * the dialog itself is left to the caller.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

import cn.norvavio.clip.ClipApp;

class SendLimitPayClickListener implements DialogInterface.OnClickListener {
    final SendPresenter presenter;

    SendLimitPayClickListener(SendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipApp.getInstance().startPayActivity(presenter.getContext());
    }
}
