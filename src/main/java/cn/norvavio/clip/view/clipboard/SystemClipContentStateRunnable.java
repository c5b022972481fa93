/*
 * Defers a call to handlePushStatus with a fixed ClipStatus, so a state captured now can be
 * applied whenever the runnable runs, for example after posting.
 */
package cn.norvavio.clip.view.clipboard;

import cn.norvavio.clip.store.ClipStatus;

/**
 * <br>
 * 处理控制Push操作的状态信息{@code ClipStatus.java}<br>
 * 
 */
class SystemClipContentStateRunnable implements Runnable {

	final SystemClipContent content;
	final ClipStatus state;

	SystemClipContentStateRunnable(SystemClipContent c, ClipStatus s) {
		content = c;
		state = s;
	}

	@Override
	public void run() {
		content.handlePushStatus(state);
	}
}
