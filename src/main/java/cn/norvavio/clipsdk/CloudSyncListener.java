package cn.norvavio.clipsdk;

import cn.norvavio.subscription.model.Notification;

public interface CloudSyncListener {
	public void onSyncResult(Notification notification);

	/** item 保存后的事件 */
	public void onItemSynced(CloudItem item);

	/** 同步结束事件 */
	public void onSyncDone();
}
