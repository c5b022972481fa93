package cn.norvavio.clipsdk;

import cn.norvavio.cloud.CloudProvider;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.model.OrderInfo;
import cn.norvavio.model.ProductInfo;
import cn.norvavio.clip.store.ClipEventListener;
import cn.norvavio.clip.store.ClipMessage;
import cn.norvavio.clip.store.ClipRefreshable;
import cn.norvavio.clip.store.QrClipService;
import cn.norvavio.error.ApiException;

import java.util.Map;

public interface CloudClipService extends CloudProvider {
	public CloudItem createItem(String title, String type,
			Map<String, String> metadata) throws ApiException;

	public boolean hasItem(String id);

	public void updateItem(CloudItem item);

	public CloudItem getItem(String id);

	public void removeItem(String id);

	public CloudCacheConfig getCacheConfig();

	public CloudItemList getItemList();

	public void addRefreshable(ClipRefreshable fragment);

	public void removeRefreshable(ClipRefreshable fragment);

	public void setSyncEnabled(boolean enable);

	public boolean isSyncEnabled();

	public void cancelTransfer();

	public void addClipListener(ClipEventListener listener);

	public void removeClipListener(ClipEventListener listener);

	public int getTransferProgress();

	public CloudItem saveItem(CloudItem item);

	public String getSessionToken();

	public void addSyncListener(CloudSyncListener syncListener);

	public void setCameraClip(boolean cameraClip);

	public void setLastClipIdStore(LastClipIdStore store);

	public LastClipIdStore getLastClipIdStore();

	public QuotaInfo getStatus();

	public void downloadItem(CloudItem item);

	public CloudItem[] getItemsPage(int offset);

	public QrClipService fetchClip(String qrCode, String deviceId);

	public ClipMessage pullMessage(String lastClipId);

	public ProductInfo[] queryTasks(Map<String, String> params);

	public boolean discard(OrderInfo info);

	boolean accepts(OrderInfo order);

	String getTransferState();

	QuotaInfo uploadItem(CloudItem item);

	public boolean isCameraClip();

	public CloudItem getCurrentItem();

	public CloudItem getTransferItem();

	public CloudItem[] getAllItems();

	public void setDownloadDir(String dir);

}
