/*
 * Dialog button handler whose only job is to call the presenter's pull, whichever button index is
 * reported.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final SendPresenter presenter;

    RetryClickListener(SendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.pull();
    }
}
