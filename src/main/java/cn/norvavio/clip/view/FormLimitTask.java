/*
 * Shows the panel again, on its main form, with the quota limit popup; posted by FormCloud when a
 * push is refused for the quota, after the service has hidden the window for the same refusal.
 */
package cn.norvavio.clip.view;

class FormLimitTask implements Runnable {

	final FormCloud form;

	FormLimitTask(FormCloud f) {
		form = f;
	}

	@Override
	public void run() {
		form.getPanelWindow().show();
		form.clipForm.showLimitPopup();
	}
}
