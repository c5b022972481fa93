/*
 * Runnable that fetches the history's unselected items and shows them in HistoryDelete mode, so the
 * list holds only those entries.
 */
package cn.norvavio.clip.view.history;

import cn.norvavio.clipsdk.CloudItem;

import java.util.List;

class ShowRemainingItemsTask implements Runnable {

	final CloudHistroy history;

	ShowRemainingItemsTask(CloudHistroy cloudHistroy) {
		this.history = cloudHistroy;
	}

	@Override
	public void run() {
		List<CloudItem> items = history.getUnselectedItems();
		history.showItems(items, ClipHistoryAction.HistoryDelete);
	}

}
