/*
 * Posted when a pushed text is over the length limit: shows the warning popup.
 */
package cn.norvavio.clip.view.clipboard;

class ContentRefreshTask implements Runnable {

	final SystemClipContent content;

	ContentRefreshTask(SystemClipContent c) {
		content = c;
	}

	@Override
	public void run() {
		content.showWarnMenu();
	}
}
