/*
 * Tap on the history title: opens the selector between the local and the cloud list.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

	final FormClipHistory form;

	TitleClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.showSelector();
	}
}
