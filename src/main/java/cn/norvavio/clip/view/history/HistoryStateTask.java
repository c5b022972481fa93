/*
 * Runnable that checks login state and network reachability, then sets the history screen to one
 * of three states: a login prompt with the list and empty areas hidden, a no-network toast, or a
 * hidden toast.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.util.NetworkUtil;

class HistoryStateTask implements Runnable {

	final CloudHistroy history;

	HistoryStateTask(CloudHistroy cHistory) {
		this.history = cHistory;
	}

	@Override
	public void run() {
		boolean isSessionOn = CloudConnection.getInstance().getConnection()
				.isLoggedIn();
		boolean isNetworkAvailable = NetworkUtil
				.isNetworkAvailable(history.getContext());
		if (!isSessionOn) {
			// 当session未登录，显示登录提示框，隐藏列表区域
			history.toast.showLoginPrompt();
			history.noLoginArea.setVisibility(View.VISIBLE);
			history.listGroup.setVisibility(View.GONE);
			history.emptyArea.setVisibility(View.GONE);
		} else if (!isNetworkAvailable) {
			history.toast.showMessage(R.string.clip_to_cloud_no_network);
		}else{
			//正常进入
			history.toast.hide();
		}
	}

}
