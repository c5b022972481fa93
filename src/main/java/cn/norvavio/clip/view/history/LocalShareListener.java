/*
 * Share in a local row's menu: closes the menu and shares the clip text.
 */
package cn.norvavio.clip.view.history;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clipsdk.CloudItem;

class LocalShareListener implements View.OnClickListener {

	final ClipHistoryAdapter adapter;
	final int position;

	LocalShareListener(ClipHistoryAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// The menu was set on the adapter by LocalMenuOpenListener when the row's arrow was
		// tapped; it is closed before the share starts.
		adapter.actionMenu.dismiss();
		CloudItem item = (CloudItem) adapter.getItem(position);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The clip's getPath() value is what goes out as the shared text.
		intent.putExtra(Intent.EXTRA_TEXT, item.getPath());
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, so the share works whatever context the adapter holds.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.getContext().startActivity(intent);
	}
}
