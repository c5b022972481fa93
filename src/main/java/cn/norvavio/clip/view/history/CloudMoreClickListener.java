/*
 * "More" at the end of the cloud list: shows the footer as loading and fetches the next page on
 * its own thread.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

class CloudMoreClickListener implements View.OnClickListener {

	final CloudHistroy cloudList;

	CloudMoreClickListener(CloudHistroy c) {
		cloudList = c;
	}

	@Override
	public void onClick(View v) {
		cloudList.setLoadingState(true);
		new Thread(new CloudLoadMoreRunnable(cloudList)).start();
	}
}
