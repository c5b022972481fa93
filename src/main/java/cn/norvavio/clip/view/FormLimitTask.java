/*
 * Shows the panel again, on its main form, with the quota limit popup; posted by FormCloud when a
 * push is refused for the quota, after the service has hidden the window for the same refusal.
 * The popup waits for the window to be attached again, since it is anchored in it.
 */
package cn.norvavio.clip.view;

class FormLimitTask implements Runnable {

	final FormCloud form;
	private boolean shown;

	FormLimitTask(FormCloud f) {
		form = f;
	}

	@Override
	public void run() {
		if (!shown) {
			shown = true;
			form.getPanelWindow().show();
			form.post(this);
			return;
		}
		form.clipForm.showLimitPopup();
	}
}
