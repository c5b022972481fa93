/*
 * Back key in the clip editor: hides the keyboard and tells the clip service to leave focus mode,
 * which minimizes the panel.
 */
package cn.norvavio.clip.view.clipboard;

class EditResetTask implements Runnable {

	final SystemClipContentEdit edit;

	EditResetTask(SystemClipContentEdit e) {
		edit = e;
	}

	@Override
	public void run() {
		edit.hideKeyboard();
		edit.startClipService(false, null);
	}
}
