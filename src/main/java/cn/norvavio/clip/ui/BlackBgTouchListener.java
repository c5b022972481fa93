/*
 * Returns true for every touch, so the black_bg overlay consumes touches and views beneath it get
 * none while it is shown.
 */
package cn.norvavio.clip.ui;

import android.view.MotionEvent;
import android.view.View;

class BlackBgTouchListener implements View.OnTouchListener {
    final OpenPanelRunnable owner;

    BlackBgTouchListener(OpenPanelRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
