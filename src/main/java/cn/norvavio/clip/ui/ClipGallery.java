/*
 * Only when the horizontal scroll offset modulo CloudClipMain.PAGE_COUNT equals 3 does this
 * gallery take over a gesture from its children, once the finger moves more than 20 pixels on
 * either axis from the down point. The down event is copied for that distance test and is also fed
 * to its own onTouchEvent, so scrolling can start from there. Pressed state is only logged and
 * never passed down.
 */
package cn.norvavio.clip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.clip.ui.gallery.MyGallery;
import cn.norvavio.util.Logger;

public class ClipGallery extends MyGallery {
	private static final String TAG = null;
	private MotionEvent downEvent;

	public ClipGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean scrollToPosition(int position) {
		return super.scrollToPosition(position);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		Logger.info(TAG, "dispatchSetPressed:" + pressed);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (computeHorizontalScrollOffset() % CloudClipMain.PAGE_COUNT == 3) {
			boolean ret = super.onInterceptTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (downEvent != null)
					downEvent.recycle();
				downEvent = MotionEvent.obtain(event);
				super.onTouchEvent(event);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && downEvent != null) {
				if (Math.abs(event.getX() - downEvent.getX()) > 20
						|| Math.abs(event.getY() - downEvent.getY()) > 20) {
					return true;
				}
			}
			return ret;
		}
		return super.onInterceptTouchEvent(event);
	}

}
