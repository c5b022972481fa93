/*
 * "Local" in the history selector: shows and reloads the local list.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class LocalTabClickListener implements View.OnClickListener {

	final FormClipHistory form;

	LocalTabClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.modePopup.dismiss();
		form.showLocal();
		form.reloadMode();
	}
}
