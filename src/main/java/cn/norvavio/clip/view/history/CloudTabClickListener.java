/*
 * "Cloud" in the history selector: shows and reloads the cloud list.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class CloudTabClickListener implements View.OnClickListener {

	final FormClipHistory form;

	CloudTabClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.modePopup.dismiss();
		form.showCloud();
		form.reloadMode();
	}
}
