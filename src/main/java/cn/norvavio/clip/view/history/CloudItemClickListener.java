/*
 * Tap on a cloud row: copies the clip through the cloud list.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class CloudItemClickListener implements View.OnClickListener {

	final CloudHistoryAdapter adapter;
	final int position;

	CloudItemClickListener(CloudHistoryAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.cloudList.copyItem(adapter.getClipItem(position), position);
	}
}
