/*
 * Download button handler: opens the wps_address string resource as a URI with ACTION_VIEW, then
 * dismisses the popup.
 */
package cn.norvavio.clip.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.norvavio.clip.R;

class OpenWebsiteClickListener implements View.OnClickListener {
	
	final DownloadActionPopup owner;

	OpenWebsiteClickListener(DownloadActionPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(owner.context.getString(R.string.wps_address));
		// NEW_TASK is needed because the stored context may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		owner.context.startActivity(intent);
		owner.popup.dismiss();
	}}
