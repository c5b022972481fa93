/*
 * On touch-down, dismisses the form's clip-content toast if one is showing, and consumes the event
 * only in that case. Every other touch is passed on.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.MotionEvent;
import android.view.View;

class FormClipTouchListener implements View.OnTouchListener {

	final FormSystemClip form;

	FormClipTouchListener(FormSystemClip p) {
		form = p;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (form.clipContent.isToastShown()) {
				form.clipContent.closeToast();
				handled = true;
			}
		}
		return handled;
	}
}
