/*
 * Posted when the cloud client reports a logout: the list reloads, which shows the login prompt.
 */
package cn.norvavio.clip.view.history;

class CloudHistoryRefreshRunnable implements Runnable {

	final CloudHistroy cloudList;

	CloudHistoryRefreshRunnable(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void run() {
		cloudList.refresh(ClipHistoryAction.History);
	}
}
