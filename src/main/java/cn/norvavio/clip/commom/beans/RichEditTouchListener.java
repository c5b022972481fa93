/*
 * On every ACTION_UP this calls editView.showKeyboard(); it returns false for all events, so the
 * view's own touch handling always still runs.
 */
package cn.norvavio.clip.commom.beans;

import android.view.MotionEvent;
import android.view.View;

class RichEditTouchListener implements View.OnTouchListener {

    final RichEditView editView;

    RichEditTouchListener(RichEditView editView) {
        this.editView = editView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            editView.showKeyboard();
            return false;
        }
        return false;
    }
}
