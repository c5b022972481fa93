/*
 * Feeds every touch on the empty view to the content's tap detector. The events are consumed, so
 * the detector also receives the release that completes a single tap.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.MotionEvent;
import android.view.View;

class ContentTouchListener implements View.OnTouchListener {

	final SystemClipContent content;

	ContentTouchListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		content.tapDetector.onTouchEvent(event);
		return true;
	}
}
