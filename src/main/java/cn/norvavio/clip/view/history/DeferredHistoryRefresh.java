/*
 * Posted when the clip store changes: the local list reloads in the mode it is in.
 */
package cn.norvavio.clip.view.history;

class DeferredHistoryRefresh implements Runnable {

	final ClipHistroy history;

	DeferredHistoryRefresh(ClipHistroy h) {
		history = h;
	}

	@Override
	public void run() {
		history.showClips(history.isDeleteMode() ? ClipHistoryAction.HistoryDelete : ClipHistoryAction.History);
	}
}
