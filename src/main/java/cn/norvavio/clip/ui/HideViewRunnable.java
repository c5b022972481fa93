/*
 * Sets a view to GONE. toggleSection passes it to collapse so that a collapsed section stops
 * taking up space.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class HideViewRunnable implements Runnable {
    final UserGuideDialog dialog;
    final View view;

    HideViewRunnable(UserGuideDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
