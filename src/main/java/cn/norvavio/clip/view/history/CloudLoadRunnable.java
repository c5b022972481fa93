/*
 * Runs on its own thread: fetches the first page of cloud clips again. The item list tells its
 * listeners when the fetch starts and ends.
 */
package cn.norvavio.clip.view.history;

class CloudLoadRunnable implements Runnable {

	final CloudHistroy cloudList;

	CloudLoadRunnable(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void run() {
		cloudList.cloudData.fetchPage(10);
	}
}
