/*
 * Add button of the clip editor: switches to a new, empty clip and puts the cursor in it.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class NewClipClickListener implements View.OnClickListener {

	final SystemClipContentEdit edit;

	NewClipClickListener(SystemClipContentEdit e) {
		edit = e;
	}

	@Override
	public void onClick(View v) {
		edit.setInNewClipMode(true);
		edit.setText("");
		edit.editText.requestFocus();
	}
}
