/*
 * Done button of delete mode: back to History mode, and the page reloads.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class DeleteDoneClickListener implements View.OnClickListener {

	final FormClipHistory form;

	DeleteDoneClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.setMode(ClipHistoryAction.History);
		form.reloadMode();
	}
}
