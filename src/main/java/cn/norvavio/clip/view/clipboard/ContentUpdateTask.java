/*
 * Posted when login is needed while the send view shows: opens the login popup on it.
 */
package cn.norvavio.clip.view.clipboard;

class ContentUpdateTask implements Runnable {

	final SystemClipContent content;

	ContentUpdateTask(SystemClipContent c) {
		content = c;
	}

	@Override
	public void run() {
		content.showLoginMenu(content.sendView);
	}
}
