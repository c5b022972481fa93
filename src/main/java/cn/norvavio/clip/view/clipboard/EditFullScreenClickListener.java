/*
 * Click on the editor frame: continues the edit in the full-screen editor and hides the panel.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clipsdk.CloudItem;

class EditFullScreenClickListener implements View.OnClickListener {

	final FormSystemEdit form;

	EditFullScreenClickListener(FormSystemEdit f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.hideKeyboard();
		CloudItem data = form.clipContentEdit.getClipData();
		form.startNewClipActivity(form.getContext(), form.clipContentEdit.isNewClipMode(),
				data == null ? null : data.getId());
		if (form.rootWindow != null) {
			form.rootWindow.hideForm();
		}
	}
}
