/*
 * Runnable that passes the history's selectedItems to the clip service's item list through
 * deleteItems, which deletes them on the server. Any exception is caught and only logged under the
 * CloudHistory tag.
 */
package cn.norvavio.clip.view.history;

import cn.norvavio.language.reflect.ReflectiveLogger;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudClipService;

class DeleteCloudHistoryTask implements Runnable {

	final CloudHistroy history;

	DeleteCloudHistoryTask(CloudHistroy cHistory) {
		this.history = cHistory;
	}

	@Override
	public void run() {
		try {
			CloudClipService service = CloudConnection.getInstance()
					.getClipService();
			service.getItemList().deleteItems(history.selectedItems);
		} catch (Exception e) {
			ReflectiveLogger.log("CloudHistory", "delete failed");
		}
	}

}
