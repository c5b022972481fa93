/*
 * Push area of the floating editor. Empty text is refused; without a login the login popup
 * opens. Otherwise the text is saved as the current clip, and the clip form shows it and pushes
 * it.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudItem;

class EditSendClickListener implements View.OnClickListener {

	final FormSystemEdit form;

	EditSendClickListener(FormSystemEdit f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		String text = form.clipContentEdit.getContent();
		if (text == null || text.trim().length() == 0) {
			Toast.makeText(form.getContext(), R.string.system_clip_board_no_data, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!CloudConnection.getInstance().getConnection().isLoggedIn()) {
			form.clipContentEdit.showLoginPrompt(new EditLoginTask(form));
			return;
		}
		form.clipContentEdit.finishEdit();
		CloudItem current = CloudConnection.getInstance().getClipService().getCurrentItem();
		form.rootWindow.getPanelWindow().showUnfocused(current, true);
	}
}
