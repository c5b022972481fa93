/*
 * A Runnable that hides the given TopBarToast by setting its visibility to GONE (8).
 */
package cn.norvavio.clip.commom.beans;

class TopBarToastHideTask implements Runnable {

	final TopBarToast toast;

	TopBarToastHideTask(TopBarToast topbartoast) {
		super();
		toast = topbartoast;
	}

	public void run() {
		toast.setVisibility(8);
	}
}
