/*
 * Posted when a fetch of cloud clips starts: shows the loading toast when loading may show.
 */
package cn.norvavio.clip.view.history;

class CloudLoadingToastRunnable implements Runnable {

	final CloudHistroy cloudList;

	CloudLoadingToastRunnable(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void run() {
		if (cloudList.canLoad()) {
			cloudList.toast.startLoading();
		}
	}
}
