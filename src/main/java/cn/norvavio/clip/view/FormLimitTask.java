/*
 * Shows the main form with the quota limit popup, posted by FormCloud when a push is refused for
 * the quota.
 */
package cn.norvavio.clip.view;

class FormLimitTask implements Runnable {

	final FormCloud form;

	FormLimitTask(FormCloud f) {
		form = f;
	}

	@Override
	public void run() {
		form.showMain();
		form.clipForm.showLimitPopup();
	}
}
