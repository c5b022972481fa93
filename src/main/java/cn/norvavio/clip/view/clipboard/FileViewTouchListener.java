/*
 * Feeds touches on the file row to the content's gesture detector, whose single tap opens the
 * edit menu. The events are consumed so the detector also receives the release.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.MotionEvent;
import android.view.View;

class FileViewTouchListener implements View.OnTouchListener {

	final SystemClipContent_FileView fileView;

	FileViewTouchListener(SystemClipContent_FileView v) {
		fileView = v;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fileView.parentContent == null) {
			return false;
		}
		fileView.parentContent.getLongPressDetector().onTouchEvent(event);
		return true;
	}
}
