/*
 * Runs on its own thread: fetches the cloud clips with one page (10) more than are loaded, or the
 * first page when none are.
 */
package cn.norvavio.clip.view.history;

import java.util.List;

class CloudLoadMoreRunnable implements Runnable {

	final CloudHistroy cloudList;

	CloudLoadMoreRunnable(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void run() {
		List items = cloudList.cloudData.getItems();
		cloudList.cloudData.fetchPage(items == null ? 10 : items.size() + 10);
	}
}
