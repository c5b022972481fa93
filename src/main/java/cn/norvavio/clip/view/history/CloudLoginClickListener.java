/*
 * Login button of the cloud list: hides the panel and opens the login page of the main screen.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.view.FormCloud;

class CloudLoginClickListener implements View.OnClickListener {

	final CloudHistroy cloudList;

	CloudLoginClickListener(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void onClick(View v) {
		cloudList.parent.getCloudPanel().hideMain();
		FormCloud.openMainScreen(cloudList.getContext(), PendingAction.LOGIN);
	}
}
