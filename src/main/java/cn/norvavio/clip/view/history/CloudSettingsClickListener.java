/*
 * Login button of the cloud list: hides the panel and opens the login page of the main screen.
 */
package cn.norvavio.clip.view.history;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;

class CloudSettingsClickListener implements View.OnClickListener {

	final CloudHistroy cloudList;

	CloudSettingsClickListener(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void onClick(View v) {
		ClipApp.getInstance().pendingUiAction = PendingAction.LOGIN;
		cloudList.parent.getCloudPanel().hideMain();
		Intent intent = new Intent(cloudList.getContext(), CloudClipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		cloudList.getContext().startActivity(intent);
	}
}
