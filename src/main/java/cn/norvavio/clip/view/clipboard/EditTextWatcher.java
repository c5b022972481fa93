/*
 * Runs the editor's length check on every change of the text.
 */
package cn.norvavio.clip.view.clipboard;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {

	final SystemClipContentEdit edit;

	EditTextWatcher(SystemClipContentEdit e) {
		edit = e;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		edit.checkInputLimit(start, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
