/*
 * Dialog click handler that ignores which button was pressed and opens the pay activity, using the
 * presenter's activity as context.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

import cn.norvavio.clip.ClipApp;

class PullLimitPayClickListener implements android.content.DialogInterface.OnClickListener {
	final SendPresenter presenter;
	
	PullLimitPayClickListener(SendPresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClipApp.getInstance().startPayActivity(presenter.getContext());
	}
}
