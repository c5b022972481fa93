/*
 * Add-clip button of both panels: starts KingsoftClipService in focus mode for a new clip, which
 * opens the editor.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.service.KingsoftClipService;

class AddClipClickListener implements View.OnClickListener {

	final FormSystemClip form;

	AddClipClickListener(FormSystemClip f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.dismissEditMenu();
		Intent startService = new Intent(form.getContext(), KingsoftClipService.class);
		startService.putExtra("flag", "focus");
		startService.putExtra("isNewClip", true);
		startService.putExtra("flag_anim", true);
		form.getContext().startService(startService);
	}
}
