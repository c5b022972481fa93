/*
 * Back button of the history form: the panel goes back to the clip form.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {

	final FormClipHistory form;

	HistoryBackClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.cloudPanel.selectClip(null, false);
	}
}
