/*
 * Gesture handling for the clip content. Flings and scrolls close the edit menu if one exists. A
 * single tap either dismisses a showing toast or opens the edit menu at the tap point for the view
 * that matches the current clip. None of these handlers consume the event, so it keeps flowing to
 * other handlers.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SystemClipContentGestureListener implements GestureDetector.OnGestureListener {

	final SystemClipContent content;

	SystemClipContentGestureListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (content.editMenuPopup != null) {
			content.editMenuPopup.dismiss();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (content.editMenuPopup != null) {
			content.editMenuPopup.dismiss();
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (content.isToastShown()) {
			content.closeToast();
		} else {

			// Synced clips use the file view, but the menu is skipped while the manager's user id
			// equals "STATE_RUNNING". Other clips, and a null clip, use the rich text view.
			if (content.currentClip != null
					&& content.currentClip.isFile()) {
				if (!content.clipManager.getTransferState().equals(
						"STATE_RUNNING")) {
					content.showEditMenu(e.getX(), e.getY(),
							content.fileView);
				}
			} else {
				content.showEditMenu(e.getX(), e.getY(),
						content.richContent);
			}
		}

		return false;
	}

}
