/*
 * Shows a short toast with the push-limit message, using the presenter's context; it is a Runnable
 * so it can be posted to run later.
 */
package cn.norvavio.clip.qrcode.send;

import android.widget.Toast;

import cn.norvavio.clip.R;

/**
 * Holds only the presenter, whose context is read each time the toast is shown.
 */
class PushLimitToastRunnable implements Runnable {
    final SendPresenter presenter;

    PushLimitToastRunnable(SendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Toast.makeText(presenter.getContext(), R.string.clip_push_too_much, Toast.LENGTH_SHORT).show();
    }
}
