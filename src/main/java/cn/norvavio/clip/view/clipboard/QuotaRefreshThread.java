/*
 * Started with the limit popup: reads the quota from the server in the background, then
 * announces that the clips left have changed.
 */
package cn.norvavio.clip.view.clipboard;

import cn.norvavio.clip.ClipApp;

class QuotaRefreshThread extends Thread {

	final SystemClipContent content;

	QuotaRefreshThread(SystemClipContent c) {
		content = c;
	}

	@Override
	public void run() {
		try {
			if (content.clipManager.getStatus() != null) {
				ClipApp.getInstance().sendAction("cn.norvavio.clip.update_clip_left");
			}
		} catch (Exception e) {
		}
	}
}
