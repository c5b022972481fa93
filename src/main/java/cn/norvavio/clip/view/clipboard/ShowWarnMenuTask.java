/*
 * Posted when a pushed text is over the length limit: shows the warning popup.
 */
package cn.norvavio.clip.view.clipboard;

class ShowWarnMenuTask implements Runnable {

	final SystemClipContent content;

	ShowWarnMenuTask(SystemClipContent c) {
		content = c;
	}

	@Override
	public void run() {
		content.showWarnMenu();
	}
}
