/*
 * Push button of the send view: pushes the clip the content shows.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class SendViewClickListener implements View.OnClickListener {

	final SystemClipContent_SendView sendView;

	SendViewClickListener(SystemClipContent_SendView v) {
		sendView = v;
	}

	@Override
	public void onClick(View v) {
		sendView.pushClip(sendView.parentContent.getClipItem());
	}
}
