/*
 * On touch-down in the content area, closes the toast if one is showing and consumes the event
 * only in that case.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.MotionEvent;
import android.view.View;

class SystemClipTouchListener implements View.OnTouchListener {

	final SystemClipContent content;

	SystemClipTouchListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && content.isToastShown()) {
			content.closeToast();
			return true;
		}
		return false;
	}
}
