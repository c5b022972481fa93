/*
 * Close button of the clip form: dismisses the floating panel.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class ClipFormCloseListener implements View.OnClickListener {

	final FormSystemClip form;

	ClipFormCloseListener(FormSystemClip f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.dismissEditMenu();
		form.formCloud.dismissWindow();
	}
}
