/*
 * Share in a cloud row's menu: closes the menu and shares the clip text.
 */
package cn.norvavio.clip.view.history;

import android.content.Intent;
import android.view.View;

class ShareTextListener implements View.OnClickListener {

	final CloudHistoryAdapter adapter;
	final int position;

	ShareTextListener(CloudHistoryAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.actionMenu.dismiss();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, adapter.getClipItem(position).getPath());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.getContext().startActivity(intent);
	}
}
