/*
 * A single tap dismisses a showing toast; otherwise it opens the edit menu at the tap point for
 * the empty view. The tap is always consumed.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SystemClipContentTapGestureListener extends GestureDetector.SimpleOnGestureListener {

	final SystemClipContent content;

	SystemClipContentTapGestureListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (content.isToastShown()) {
			content.closeToast();
		} else {

			content.showEditMenu(e.getX(), e.getY(), content.emptyView);
		}
		return true;
	}

}
