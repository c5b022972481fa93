/*
 * Tap on a local history row: copies the clip through the list.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class LocalItemClickListener implements View.OnClickListener {

	final ClipHistoryAdapter adapter;
	final int position;

	LocalItemClickListener(ClipHistoryAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.history.onItemClicked(position);
	}
}
