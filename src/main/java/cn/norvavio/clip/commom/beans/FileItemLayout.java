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

	public FileItemLayout(FileListAdapter fileListAdapter, Context context,
			int layoutRes) {
		super(context);
		gestureDetector = new GestureDetector(new FileItemGestureListener(this));
		adapter = fileListAdapter;
		addView(fileListAdapter.inflater.inflate(layoutRes,
				null));
	}

	/**
	 * This empty override stops the pressed state from reaching the child views.
	 */
	protected void dispatchSetPressed(boolean pressed) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		Logger.info("CustomFileListView",
				(new StringBuilder("FileItemViewLayout onTouchEvent:"))
						.append(event.getAction()).toString());
		gestureDetector.onTouchEvent(event);
		// The gesture detector only watches touches; the normal touch result is still returned.
		return super.onTouchEvent(event);
	}
}
