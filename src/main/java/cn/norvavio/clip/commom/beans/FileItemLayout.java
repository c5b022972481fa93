/*
 * A FrameLayout that wraps an inflated row layout and remembers its current adapter position. It
 * passes every touch to a gesture detector whose listener reports flings and confirmed taps.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.norvavio.util.Logger;

class FileItemLayout extends FrameLayout {

	final FileListAdapter adapter;
	int position;
	private GestureDetector gestureDetector;

	public FileItemLayout(FileListAdapter filelistadapter, Context context,
			int i) {
		super(context);
		gestureDetector = new GestureDetector(new FileItemGestureListener(this));
		adapter = filelistadapter;
		addView(filelistadapter.inflater.inflate(i,
				null));
	}

	/**
	 * This empty override stops the pressed state from reaching the child views.
	 */
	protected void dispatchSetPressed(boolean flag) {
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		Logger.info("CustomFileListView",
				(new StringBuilder("FileItemViewLayout onTouchEvent:"))
						.append(motionevent.getAction()).toString());
		gestureDetector.onTouchEvent(motionevent);
		// The gesture detector only watches touches; the normal touch result is still returned.
		return super.onTouchEvent(motionevent);
	}
}
