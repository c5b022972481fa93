/*
 * Back key in the clip editor: hides the keyboard and tells the clip service to leave focus mode,
 * which minimizes the panel.
 */
package cn.norvavio.clip.view.clipboard;

class EditBackKeyTask implements Runnable {

	final SystemClipContentEdit edit;

	EditBackKeyTask(SystemClipContentEdit e) {
		edit = e;
	}

	@Override
	public void run() {
		edit.hideKeyboard();
		edit.startClipService(false, null);
	}
}
