/*
 * Touch listener that dismisses the host's popup window as soon as a touch lands outside it,
 * consuming that event and passing every other event on.
 */
package cn.norvavio.clip.commom.beans;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

    final DialogPopup host;

    DismissTouchListener(DialogPopup host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            host.popup.dismiss();
            return true;
        }
        return false;
    }
}
