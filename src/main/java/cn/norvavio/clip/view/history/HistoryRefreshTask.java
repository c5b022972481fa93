/*
 * Runnable that updates a CloudHistroy screen after a delete, either re-showing its cloud items or
 * changing the toast, depending on deleteFlag and the adapter mode.
 */
package cn.norvavio.clip.view.history;

class HistoryRefreshTask implements Runnable {

	final CloudHistroy history;
	final Boolean deleteFlag;

	HistoryRefreshTask(CloudHistroy cHistory, Boolean flag) {
		this.history = cHistory;
		this.deleteFlag = flag;
	}

	@Override
	public void run() {
		// deleteFlag is a Boolean, so it is unboxed here and a null flag throws
		// NullPointerException.
		if (deleteFlag) {
			if (history.usesCloudAdapter()) {
				history.showItems(history.cloudData.getItems(),
						ClipHistoryAction.HistoryDelete);
			} else {
				history.showItems(history.cloudData.getItems(),
						ClipHistoryAction.History);
			}
		} else {
			if (history.usesCloudAdapter()) {
				history.toast.showDeleteError();
			} else {
				history.toast.hide();
			}

		}

	}

}
