/*
 * Feeds every touch to the content's long-press detector and returns its result as the consumed
 * flag.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.MotionEvent;
import android.view.View;

class SystemClipContentTouchListener implements View.OnTouchListener {

	final SystemClipContent content;

	SystemClipContentTouchListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return content.longPressDetector.onTouchEvent(event);
	}
}
