/*
 * Back button of the floating editor: leaves the editor without saving and goes back to the clip
 * form with the current clip (or closes the panel when there is none).
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudItem;

class EditBackClickListener implements View.OnClickListener {

	final FormSystemEdit form;

	EditBackClickListener(FormSystemEdit f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.hideKeyboard();
		CloudItem current = CloudConnection.getInstance().getClipService().getCurrentItem();
		form.clipContentEdit.sendNotFocusedClip(current == null ? null : current.getId());
	}
}
