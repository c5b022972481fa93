/*
 * Dialog button handler that cancels its dialog, which also fires any cancel listener.
 */
package cn.norvavio.clip.view.filelist;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final SDCardFiles owner;

	CancelListener(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
