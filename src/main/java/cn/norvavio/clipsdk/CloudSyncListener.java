package cn.norvavio.clipsdk;

import cn.norvavio.subscription.model.Notification2;

public interface CloudSyncListener {
	public void onSyncResult(Notification2 notification);

	/** item 保存后的事件 */
	public void onItemSynced(CloudItem item);

	/** 同步结束事件 */
	public void onSyncDone();
}
