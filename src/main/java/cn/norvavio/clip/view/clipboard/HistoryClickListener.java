/*
 * History button of the clip form: the panel switches to the history form.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {

	final FormSystemClip form;

	HistoryClickListener(FormSystemClip f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.formCloud.showHistory();
	}
}
