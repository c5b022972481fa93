/*
 * Cancel button on the transfer row: it puts the row back to its idle state for the selected clip,
 * then cancels the session's transfer.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.qrcode.send.SendPresenter;

class CancelDownloadClickListener implements View.OnClickListener {
    final SendMainController mainController;
    final SendPresenter presenter;

    CancelDownloadClickListener(SendMainController mainController, SendPresenter presenter) {
        this.mainController = mainController;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // showItem is called first so the row leaves the progress state right away, whatever the
        // cancel call does next.
        mainController.showItem(mainController.selectedClip);
        presenter.getSession().cancel();
    }
}
