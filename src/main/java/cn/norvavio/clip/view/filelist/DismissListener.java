/*
 * Dialog button handler that only dismisses its dialog; the chooser uses it for cancel.
 */
package cn.norvavio.clip.view.filelist;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final SDCardFiles owner;

	DismissListener(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
