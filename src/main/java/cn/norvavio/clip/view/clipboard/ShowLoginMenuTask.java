/*
 * Posted when login is needed while the send view shows: opens the login popup on it.
 */
package cn.norvavio.clip.view.clipboard;

class ShowLoginMenuTask implements Runnable {

	final SystemClipContent content;

	ShowLoginMenuTask(SystemClipContent c) {
		content = c;
	}

	@Override
	public void run() {
		content.showLoginMenu(content.sendView);
	}
}
