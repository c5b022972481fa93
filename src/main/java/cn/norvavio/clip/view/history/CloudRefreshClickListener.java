/*
 * Tap on the cloud list's toast (retry): the list reloads.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class CloudRefreshClickListener implements View.OnClickListener {

	final CloudHistroy cloudList;

	CloudRefreshClickListener(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void onClick(View v) {
		cloudList.refresh(ClipHistoryAction.History);
	}
}
