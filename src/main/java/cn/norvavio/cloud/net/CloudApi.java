/*
 * Client for the qrclip HTTP service, built from a base URL and a device id. Simple calls go
 * through RestClient get and post. Notification subscriptions first look up a receiving server,
 * then long-poll it through a keep-alive HttpJsonClient. File upload and download look up a file
 * server for the QR code and hand the built URL to HttpHelper.
 */
package cn.norvavio.cloud.net;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.clip.store.ClipRecord;
import cn.norvavio.device.StringUtils;
import cn.norvavio.device.listener.UploadListener;
import cn.norvavio.http.RestClient;
import cn.norvavio.subscription.model.Notification;
import cn.norvavio.subscription.model.ServerAddress;
import cn.norvavio.net.HttpHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CloudApi {

	public CloudApi(String baseUrl, String appId) {
		// A blank appId is rejected; it becomes the deviceId sent with push and subscription
		// requests.
		if (StringUtils.isBlank(appId)) {
			throw new IllegalArgumentException("Invalid DeviceId");
		}
		this.baseUrl = baseUrl;
		restClient = new RestClient();
		this.deviceId = appId;
	}

	private Notification subscribeNotifications(String qrCode,
			boolean reset, RequestHolder holder) {
		// Each subscription makes two requests: the address lookup by QR code, then the
		// notification call on the returned scheme, host and port. reset sets ValidateQR to true
		// or false.
		final ServerAddress addressHolder = getReceivingAddress(qrCode);
		final String template = "%s://%s:%d/message-service/notification?topics=qrclip&QRCode=%s&DeviceId=%s&ValidateQR=%s";
		String httpURL = String.format(template, addressHolder.getScheme(),
				addressHolder.getAddress(), addressHolder.getPort(), qrCode,
				deviceId, reset ? "true" : "false");
		// The holder lets a caller cancel this wait, which can last up to the client's read
		// timeout.
		Notification message = (Notification) jsonClient.get(httpURL, null, Notification.class, holder);
		return message;
	}

	/**
	 * 30 * 60 * 1000 = 1,800,000 ms of read timeout, so one subscription call can wait 30 minutes
	 * for data.
	 */
	HttpJsonClient jsonClient = new HttpJsonClient(true, 30 * 60 * 1000);
	String baseUrl;
	RestClient restClient;
	String deviceId;

	public CloudItem getClip(String clipId, String qrCode, String sessionId) {
		String url = baseUrl + "/qrclip/v1/getClip?id=" + clipId
				+ "&qrcode=" + qrCode;
		// sessionId is appended only when it is not blank, so a request without a session sends
		// just id and qrcode.
		if (!StringUtils.isBlank(sessionId)) {
			url += "&sessionId=" + sessionId;
		}
		CloudItem clip = (CloudItem) restClient.get(url, ClipRecord.class);
		return clip;
	}

	public QuotaInfo pushClip(CloudItem clip, String qrCode,
			String sessionId) {
		String url = baseUrl + "/qrclip/v1/push?qrcode=" + qrCode
				+ "&deviceId=" + deviceId;
		if (!StringUtils.isBlank(sessionId)) {
			url += "&sessionId=" + sessionId;
		}
		// The clip object is posted as the body, and the reply is parsed as QuotaInfo.
		return (QuotaInfo) restClient.post(url, clip, QuotaInfo.class);
	}

	public ServerAddress getReceivingAddress(String qrCode) {
		String param = "qrcode=" + qrCode;
		ServerAddress address = (ServerAddress) restClient.get(baseUrl +
				"/message/getReceivingAddressByQRCode?" + param,
				ServerAddress.class);
		return address;
	}

	public Notification subscribe(String qrCode,
			RequestHolder holder) {
		return subscribeNotifications(qrCode, false, holder);
	}

	public void finishFile(String clipId, String sessionId) {

		// Sends nothing unless both sessionId and clipId are non-blank; it posts an empty body and
		// ignores the string reply.
		if (!StringUtils.isBlank(sessionId) && !StringUtils.isBlank(clipId)) {
			restClient.post(baseUrl + "/qrclip/v1/finishFile?"
					+ "clipId=" + clipId + "&sessionId=" + sessionId, "",
					String.class);
		}
	}

	public void uploadFile(String qrCode, String key, File file,
			UploadListener listener) {
		ServerAddress holder = getServerAddress(qrCode);
		String name;
		try {
			// The file name goes into the query string, so it is URL-encoded; a file named a b.txt
			// is sent as a+b.txt. UTF-8 is always supported, so the catch is not reached in
			// practice.
			name = URLEncoder.encode(file.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new InternalError("Where is UTF-8");
		}
		final String template = "%s://%s:%d/file-server/files/upload?category=clip&fileId=%s&fileSize=%d&fileName=%s";
		// fileSize is file.length() in bytes, e.g. fileSize=12 for a 12-byte file, and key becomes
		// the fileId.
		String upUrl = String.format(template, holder.getScheme(),
				holder.getAddress(), holder.getPort(), key, file.length(),
				name);
		try {
			HttpHelper.upload(upUrl, file, listener, String.class);
			listener.onFinish();
		} catch (RuntimeException e) {
			listener.onError(file.getAbsolutePath());
			throw e;
		}

	}

	public ServerAddress getServerAddress(String qrCode) {
		String param = "qrcode=" + qrCode;
		ServerAddress address = (ServerAddress) restClient.get(baseUrl
				+ "/file/getServerAddressByQRCode?" + param, ServerAddress.class);
		return address;
	}

	public Notification subscribeValidated(String qrCode,
			RequestHolder holder) {
		return subscribeNotifications(qrCode, true, holder);
	}

	public void downloadFile(String qrCode, String key, File file, UploadListener listener) {

		ServerAddress serverAddress = getServerAddress(qrCode);
		// When the lookup returns no address, nothing is downloaded and the listener is not
		// called; otherwise HttpHelper writes to the file's absolute path.
		if (serverAddress != null) {
			final String template = "%s://%s:%d/file-server/files/download?category=clip&fileId=%s";
			String downloadUrl = String.format(template,
					serverAddress.getScheme(), serverAddress.getAddress(),
					serverAddress.getPort(), key);
			HttpHelper.download(downloadUrl, null, file.getAbsolutePath(), listener);
		}
	}

	public QuotaInfo getAvailableClipCount(String sessionId) {
		// Returns null without any request when sessionId is blank.
		if (!StringUtils.isBlank(sessionId)) {
			String param = "sessionId=" + sessionId;
			return (QuotaInfo) restClient.get(baseUrl
					+ "/qrclip/v1/getAvailableClipCount?" + param, QuotaInfo.class);
		} else {
			return null;
		}
	}
}
