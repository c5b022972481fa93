/*
 * Thin client for the clip server: most methods post or get one object at api.clipUrl
 * plus a fixed path, then cast the reply to the expected type. File transfers go instead to the
 * host returned by fetchFileServerAddress, and address the file as the user id concatenated
 * with the clip id. An upload is followed by a commit call to the clip server. createPushRequest
 * opens the pull request that waits for clip and clip_camera messages. The CloudClient given to
 * the constructor must really be a SessionClient, or the cast fails.
 */
package cn.norvavio.clip.store;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.model.OrderInfo;
import cn.norvavio.model.ProductInfo;
import cn.norvavio.device.listener.UploadListener;
import cn.norvavio.http.SessionClient;
import cn.norvavio.subscription.SubscriptionApi;
import cn.norvavio.subscription.model.Notification;
import cn.norvavio.net.HttpHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class ClipApi  {
	
	private String placeholderClipId = "null_clip";
	
	SessionClient api;
	/**
	 * Selects HttpHelper.uploadFile over HttpHelper.upload in uploadClipFile. It starts true and
	 * is read only through isBatchUpload.
	 */
	boolean batchUpload = true;
	/**
	 * Passed to fetchFileServerAddress whenever a host is chosen for uploads and downloads.
	 */
	boolean pushEnabled = true;
	
	public ClipApi(CloudClient api) {
		this.api = (SessionClient)api;
	}
	
	public boolean deleteClipEntries(String[] ids) {
		return api.postObject(api.clipUrl + "/deleteClipEntry", ids, boolean.class);
	}
	
	public ProductInfo[] getPaidRules(Map args) {
		return api.postObject(api.clipUrl + "/getPaidRule", args, ProductInfo[].class);
	}
	
	public String[] getLastCloudClips(int index) {
		return api.postObject(api.clipUrl + "/getLastCloudClips", index, String[].class);
	}
	
	/**
	 * Download the file from pushed message.
	 * @param item
	 * @param path
	 * @param listener
	 */
	public void downloadClipFile(CloudItem item, String path, UploadListener listener) {
		// Uses the same id scheme as uploadClipFile, so both address the same server file: user
		// "u1" and clip "c9" give fileId "u1c9".
		String fileId = api.getUserId() + item.getId();
		String host = api.fetchFileServerAddress(isPushEnabled());
		HttpHelper.download(host + "/file-server/files/download?fileId="+fileId+"&category=clip&sessionId=" + api.getSessionId(), null, path, listener);
	}

	public boolean checkOrder(OrderInfo order) {
		return (boolean)api.postObject(api.clipUrl + "/checkOrder", order, boolean.class);
	}
	
	public boolean addClipCounts(OrderInfo orderInfo) {
		return (boolean)api.postObject(api.clipUrl + "/addClipCounts", orderInfo, boolean.class);
	}
	
	/**
	 * create  long connection to the message server.
	 * @param lastMessageId messageId
	 * @return
	 */
	public Notification createPushRequest(String lastMessageId) {
		SubscriptionApi subsApi = api.createMessageRequest(Arrays.asList("clip", "clip_camera"));
		subsApi.addHeader("Clip-Last-Message-Id", lastMessageId);
		subsApi.addHeader("Clip-push-file-client-version", "v2");
        // Bounds how long this pull may wait for the server to send something.
        subsApi.setTimeout(1800);
		return subsApi.pull();
	}
	
	/**
	 * test if user logged
	 * @return the user is logged.
	 */
	public boolean isLoggedIn() {
		return api.isLoggedIn();
	}
	
	private boolean commitClipSuccess(String clipId) {
		return api.getObject(api.clipUrl,
                 "/v2/commitResSuccess?clipId=" + clipId, Boolean.class);
    }
	
	/**
	 * Current clip, or null if it cannot be fetched.
	 * @return
	 */
	public CloudItem getCurrentClip() {
		CloudItem item = null;
		try {
			// Any failure, including network and parse errors, is swallowed, so callers get null
			// rather than an exception.
			item = api.getObject(api.clipUrl, "getCurrent", ClipRecord.class);
		} catch (Exception e) {
		}
		return item;
	}
	/**
	 * Upload the local file.
	 * @param file
	 * @param item
	 * @param listener
	 * @return
	 */
	public boolean uploadClipFile(File file, CloudItem item, UploadListener listener) {
		String fileId = api.getUserId() + item.getId();
		String host = api.fetchFileServerAddress(isPushEnabled());
		String uploadPath = host + "/file-server/files/upload?fileId="+fileId+"&category=clip&sessionId=" + api.getSessionId();
		if(isBatchUpload()) {
			HttpHelper.uploadFile(uploadPath, file, listener, String.class);
		} else {
			HttpHelper.upload(uploadPath, file, listener, String.class);
		}
        // The commit call runs only when the listener reports that the upload of this path was not
        // cancelled. A cancelled upload returns false without contacting the clip server again.
        if (!listener.isCancelled(file.getAbsolutePath())) {
        	if(commitClipSuccess(item.getId())){
        		listener.onFinish();
        		return true;
        	} else {
        		listener.onError(file.getAbsolutePath());
        	}
        }
        return false;
	}

	public QuotaInfo getClipCounts() {
	    return api.getObject(api.clipUrl,
	           "getClipCounts", QuotaInfo.class);
    }

	/**
	 * upload local path to server.
	 * @param item
	 */
	public QuotaInfo pushClipFile(CloudItem item) {
		return api.postObject(api.clipUrl + "/v3/pushFile", item, QuotaInfo.class);
	}
	
	/**
	 * Push clip request.
	 * @param item
	 * @return QuotaInfo
	 */
	public QuotaInfo pushClip(CloudItem item) {
		return api.postObject(api.clipUrl +"/v3/push", item, QuotaInfo.class);
	}
	/**
	 * get Cloud Clip by id.
	 * @param ids
	 * @return
	 */
	public CloudItem[] getClipEntries(String[] ids) {
		// The reply is parsed as ClipRecord[], so the returned entries are ClipRecord instances.
		// ClipManager matches them back to its ids by getId, not by position.
		return api.postObject(api.clipUrl + "/getClipEntry", ids, ClipRecord[].class);
	}
	
	public boolean isBatchUpload() {
		return batchUpload;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}
}
