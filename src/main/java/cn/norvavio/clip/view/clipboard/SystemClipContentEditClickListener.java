/*
 * Closes the edit menu and starts KingsoftClipService in focus mode with animation. It sends the
 * same "flag" and "flag_anim" extras as the edit view does for focus, but no isNewClip,
 * newClipText or clipId, and then logs the edit click.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.util.AnalyticsTracker;

class SystemClipContentEditClickListener implements View.OnClickListener {

	final SystemClipContent content;

	SystemClipContentEditClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.editMenuPopup.dismiss();
		// 启动后台服务
		Intent startService = new Intent(content.context,
				KingsoftClipService.class);
		startService.putExtra("flag", "focus");
		startService.putExtra("flag_anim", true);
		content.context.startService(startService);
		AnalyticsTracker.sendClickEvent(content.getContext(),
				"float window_edit_clicked");
	}
}
