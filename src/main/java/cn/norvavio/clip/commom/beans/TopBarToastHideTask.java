/*
 * A Runnable that hides the given TopBarToast by setting its visibility to GONE.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;

class TopBarToastHideTask implements Runnable {

	final TopBarToast toast;

	TopBarToastHideTask(TopBarToast topBarToast) {
		super();
		toast = topBarToast;
	}

	public void run() {
		toast.setVisibility(View.GONE);
	}
}
