/*
 * Hides the editor's tip container after the length-limit tip has shown, when that tip is still
 * the one it shows.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class LimitTipHideTask implements Runnable {

	final SystemClipContentEdit edit;
	final View tipView;

	LimitTipHideTask(SystemClipContentEdit e, View v) {
		edit = e;
		tipView = v;
	}

	@Override
	public void run() {
		if (edit.topToast.indexOfChild(tipView) >= 0 && edit.topToast.isShowing()) {
			edit.topToast.hide(null);
		}
	}
}
