/*
 * Close/delete button of the history form. In delete mode on the cloud page it deletes the
 * checked cloud clips; otherwise animateClose closes the panel (History mode) or deletes the
 * checked local clips.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {

	final FormClipHistory form;

	CloseButtonClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		if (form.titleGroup.getVisibility() != View.VISIBLE && form.cloudList.getVisibility() == View.VISIBLE) {
			form.cloudList.animateOutSelected();
		} else {
			form.animateClose();
		}
	}
}
