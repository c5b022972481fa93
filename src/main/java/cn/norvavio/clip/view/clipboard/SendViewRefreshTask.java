/*
 * Posted two seconds after a push result: the content reloads, which puts the send view back to
 * its normal state.
 */
package cn.norvavio.clip.view.clipboard;

class SendViewRefreshTask implements Runnable {

	final SystemClipContent_SendView sendView;

	SendViewRefreshTask(SystemClipContent_SendView v) {
		sendView = v;
	}

	@Override
	public void run() {
		sendView.parentContent.refreshContent();
	}
}
