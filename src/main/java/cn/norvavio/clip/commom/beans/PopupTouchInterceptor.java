/*
 * Intercepts touches outside the popup, records whether the touch hit the anchor, then dismisses
 * the popup after a 100 ms delay.
 */
package cn.norvavio.clip.commom.beans;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener {

    final BasePopup owner;
    final View anchor;

    PopupTouchInterceptor(BasePopup owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            int anchorLocation[] = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            // Compares raw screen coordinates with the anchor's screen rectangle; a hit leaves
            // wasShowing set, so a shouldShow call made before the delayed dismiss runs returns
            // false for that anchor, while a miss clears it.
            BasePopup.setWasShowing(new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] +
                    anchor.getWidth(), anchorLocation[1] + anchor.getHeight()).contains(
                    (int) event.getRawX(), (int) event.getRawY()));
            anchor.postDelayed(new DismissRunnable(this), 100L);
            return true;
        }
        return false;
    }
}
