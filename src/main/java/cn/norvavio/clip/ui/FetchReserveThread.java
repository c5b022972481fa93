/*
 * Background thread that fetches the product list for one reserve type and reports the outcome
 * through GetMoreClipDialog's message handler. The request map carries the app language string,
 * channel, version, package name and reserve type. The result is stored in the dialog's shared
 * products field. Then exactly one message is sent: 0 on an exception, 7 for a non-empty array, 1
 * for null or empty.
 */
package cn.norvavio.clip.ui;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.ClipShareUtil;

import java.util.HashMap;
import java.util.Map;

class FetchReserveThread extends Thread {

	final GetMoreClipDialog owner;
	
	final String reserveType;

	FetchReserveThread(GetMoreClipDialog owner, String reserveType) {
		this.owner = owner;
		this.reserveType = reserveType;
	}
	
	@Override
	public void run() {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("language", owner.context.getResources().getString(R.string.public_app_language));
			param.put("channel", ClipApp.getInstance().getChannel());
			param.put("version", ClipShareUtil.getAppVersion(owner.context));
			param.put("package", owner.context.getPackageName());
			param.put("reserve_type", reserveType);

			owner.products = CloudConnection.getInstance().getClipService().queryTasks(param);
		} catch (Exception e) {
			e.printStackTrace();
			owner.messageHandler.sendEmptyMessage(0);
			// Returning here keeps a failed fetch from also sending one of the messages below.
			return;
		}

		if (owner.products != null && owner.products.length != 0) {
			owner.messageHandler.sendEmptyMessage(7);
		} else {
			owner.messageHandler.sendEmptyMessage(1);
		}
	}
}
