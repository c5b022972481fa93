/*
 * Finish button of the floating editor: saves the text as the current clip, then goes back to
 * the clip form with it.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudItem;

class EditFinishClickListener implements View.OnClickListener {

	final FormSystemEdit form;

	EditFinishClickListener(FormSystemEdit f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.clipContentEdit.finishEdit();
		CloudItem current = CloudConnection.getInstance().getClipService().getCurrentItem();
		form.clipContentEdit.sendNotFocusedClip(current == null ? null : current.getId());
	}
}
