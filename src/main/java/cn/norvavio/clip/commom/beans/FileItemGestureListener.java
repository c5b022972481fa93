/*
 * Turns gestures on a FileItemLayout into calls on the list view's fling and tap listeners. Each
 * call passes the entry at the layout's stored position, so the entry is the one the recycled row
 * currently shows.
 */
package cn.norvavio.clip.commom.beans;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvavio.util.Logger;

class FileItemGestureListener extends
	android.view.GestureDetector.SimpleOnGestureListener {

	final FileItemLayout itemLayout;

	FileItemGestureListener(FileItemLayout layout) {
		super();
		itemLayout = layout;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		Logger.info("CustomFileListView",
				"FileItemViewLayout onFiling");
		if (itemLayout.adapter.listView.flingListener != null) {
			FileEntry entry = (FileEntry) itemLayout.adapter
					.getItem(itemLayout.position);
			itemLayout.adapter.listView.flingListener.onFileItem(entry);
		}
		// Returning false means the fling is not reported as consumed.
		return false;
	}

	/**
	 * Runs only after the detector has ruled out a double tap.
	 */
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Logger
				.info("CustomFileListView",
						"FileItemViewLayout onSingleTapConfirmed");
		if (itemLayout.adapter.listView.tapListener != null) {
			FileEntry entry = (FileEntry) itemLayout.adapter
					.getItem(itemLayout.position);
			itemLayout.adapter.listView.tapListener.onFileItem(entry);
		}
		return super.onSingleTapConfirmed(e);
	}
}
