/*
 * Cancel icon of the file row: cancels the running transfer; the service then reports
 * CANCEL_SUCCESS.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class FileCancelClickListener implements View.OnClickListener {

	final SystemClipContent_FileView fileView;

	FileCancelClickListener(SystemClipContent_FileView v) {
		fileView = v;
	}

	@Override
	public void onClick(View v) {
		fileView.clipSession.cancelTransfer();
	}
}
