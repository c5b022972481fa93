/*
 * Runnable that asks the given CloudHistroy to load its items in plain History mode.
 */
package cn.norvavio.clip.view.history;

class HistoryShowTask implements Runnable {

	final CloudHistroy history;

	HistoryShowTask(CloudHistroy cHistory) {
		this.history = cHistory;
	}

	@Override
	public void run() {
		history.loadItems(ClipHistoryAction.History);
	}

}
