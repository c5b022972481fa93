/*
 * The app's settings store over the SharedPreferences file "clip_app_settings" (ClipApp creates
 * the one instance). It keeps the switches (notification, clipboard monitoring, auto sync), the
 * stored session and device id, the sign-in identity and provider, the first-start and
 * first-login marks, the clips-left count, the channel, the data-collection consent, and the
 * orders that billing saves until the server confirms them. As the LastClipIdStore of the
 * clip service it also keeps the last clip id of each user.
 */
package cn.norvavio.clip.clipboard;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.clip.store.UuidUtil;
import cn.norvavio.clipsdk.LastClipIdStore;
import cn.norvavio.json.JsonMapper;
import cn.norvavio.model.OrderInfo;
import cn.norvavio.oauth.params.SessionInfo;

import java.util.HashSet;
import java.util.Set;

public class ClipPrefs implements LastClipIdStore {

	private static final String AUTO_SYNC = "AUTO_SYNC";
	private static final String MONITOR_SYS_CLIP = "MONITOR_SYS_CLIP";
	private static final String FIRST_START = "FIRST_START";
	private static final String NOTIFICATION = "NOTIFICATION";
	private static final String MAIN_ACTIVITY_VISIBLE = "MAIN_ACTIVITY_VISIBLE";
	private static final String UMENG_CHANNEL = "UMENG_CHANNEL";
	private static final String SESSION_ID = "SESSION_ID";
	private static final String SESSION_USER = "SESSION_USER";
	private static final String SESSION_HASH = "SESSION_HASH";
	private static final String DEVICE_ID = "DEVICE_ID";
	private static final String TOKEN_TYPE = "TOKEN_TYPE";
	private static final String OPENID_IDENTIFY = "OPENID_IDENTIFY";
	private static final String FIRST_LOGIN = "FIRST_LOGIN";
	private static final String FIRST_TIME_USER = "FIRST_TIME_USER";
	private static final String CLIPS_LEFT = "CLIPS_LEFT";
	private static final String COLLECTION_AGREED = "COLLECTION_AGREED";
	private static final String COLLECTION_INFO_PENDING = "COLLECTION_INFO_PENDING";
	private static final String ORDER_LIST = "ORDER_LIST";
	private static final String ORDER_PREFIX = "ORDER_";
	private static final String LAST_CLIP_PREFIX = "LAST_CLIP_ID_";

	private final SharedPreferences prefs;
	private final JsonMapper mapper = new JsonMapper();

	public ClipPrefs(Context context, SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}

	/** True on the first call after installation only. */
	public boolean isFirstStart() {
		boolean first = prefs.getBoolean(FIRST_START, true);
		if (first) {
			prefs.edit().putBoolean(FIRST_START, false).commit();
		}
		return first;
	}

	public boolean isNotification() {
		return prefs.getBoolean(NOTIFICATION, true);
	}

	public void setNotification(boolean enabled) {
		prefs.edit().putBoolean(NOTIFICATION, enabled).commit();
	}

	public boolean isMonitorSysClip() {
		return prefs.getBoolean(MONITOR_SYS_CLIP, true);
	}

	public void setMonitorSysClip(boolean enabled) {
		prefs.edit().putBoolean(MONITOR_SYS_CLIP, enabled).commit();
	}

	public boolean isAutoSync() {
		return prefs.getBoolean(AUTO_SYNC, true);
	}

	public void setMainActivityVisible(boolean visible) {
		prefs.edit().putBoolean(MAIN_ACTIVITY_VISIBLE, visible).commit();
	}

	public String getUmengChannel() {
		return prefs.getString(UMENG_CHANNEL, null);
	}

	public void saveUmengChannel(String channel) {
		prefs.edit().putString(UMENG_CHANNEL, channel).commit();
	}

	public String getSessionId() {
		return prefs.getString(SESSION_ID, null);
	}

	public String getSessionUser() {
		return prefs.getString(SESSION_USER, null);
	}

	public String getSessionHash() {
		return prefs.getString(SESSION_HASH, null);
	}

	public void saveSession(SessionInfo session) {
		prefs.edit().putString(SESSION_ID, session.getSessionId())
				.putString(SESSION_USER, session.getUser())
				.putString(SESSION_HASH, session.getHash()).commit();
	}

	public void clearSession() {
		prefs.edit().remove(SESSION_ID).remove(SESSION_USER).remove(SESSION_HASH).commit();
	}

	/** An id made on first use and kept from then on. */
	public synchronized String getDeviceId() {
		String deviceId = prefs.getString(DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UuidUtil.generateUuid();
			prefs.edit().putString(DEVICE_ID, deviceId).commit();
		}
		return deviceId;
	}

	/** Records the sign-in provider the user picked (an OpenIdProviders key). */
	public void setTokenType(String tokenType) {
		prefs.edit().putString(TOKEN_TYPE, tokenType).commit();
	}

	public String getProvider() {
		return prefs.getString(TOKEN_TYPE, null);
	}

	public String getOpenIdIdentify() {
		return prefs.getString(OPENID_IDENTIFY, null);
	}

	public void saveOpenIdIdentify(String identify) {
		prefs.edit().putString(OPENID_IDENTIFY, identify).commit();
	}

	public boolean isFirstLogin() {
		return prefs.getBoolean(FIRST_LOGIN, true);
	}

	public void setFirstLogin(boolean first) {
		prefs.edit().putBoolean(FIRST_LOGIN, first).commit();
	}

	/** True until the user's first purchase is saved. */
	public boolean isFirstTimeUser() {
		return prefs.getBoolean(FIRST_TIME_USER, true);
	}

	public int getClipsLeft() {
		return prefs.getInt(CLIPS_LEFT, 0);
	}

	public void setClipsLeft(int count) {
		prefs.edit().putInt(CLIPS_LEFT, count).commit();
	}

	public boolean isCollectionAgreed() {
		return prefs.getBoolean(COLLECTION_AGREED, false);
	}

	public void setCollectionAgreed(boolean agreed) {
		prefs.edit().putBoolean(COLLECTION_AGREED, agreed).commit();
	}

	/** True until the user has answered the data-collection notice. */
	public boolean isCollectionInfoPending() {
		return prefs.getBoolean(COLLECTION_INFO_PENDING, true);
	}

	public void setCollectionInfoPending(boolean pending) {
		prefs.edit().putBoolean(COLLECTION_INFO_PENDING, pending).commit();
	}

	/** Saves (or replaces) the order under its order id. */
	public synchronized void saveClip(OrderInfo order) {
		Set<String> ids = getOrderList();
		ids.add(order.getOrderId());
		prefs.edit().putStringSet(ORDER_LIST, ids)
				.putString(ORDER_PREFIX + order.getOrderId(), mapper.toJson(order))
				.putBoolean(FIRST_TIME_USER, false).commit();
	}

	/** Marks a saved order as consumed in the store but not yet confirmed by the server. */
	public synchronized void markNotOwned(String orderId) {
		OrderInfo order = getClip(orderId);
		if (order != null) {
			order.setOrderStatus("not_owned");
			saveClip(order);
		}
	}

	/** The ids of the saved orders (a copy). */
	public synchronized Set<String> getOrderList() {
		return new HashSet<String>(prefs.getStringSet(ORDER_LIST, new HashSet<String>()));
	}

	public synchronized OrderInfo getClip(String orderId) {
		String json = prefs.getString(ORDER_PREFIX + orderId, null);
		return json == null ? null : (OrderInfo) mapper.fromJson(json, OrderInfo.class);
	}

	public synchronized void removeClip(String orderId) {
		Set<String> ids = getOrderList();
		ids.remove(orderId);
		prefs.edit().putStringSet(ORDER_LIST, ids).remove(ORDER_PREFIX + orderId).commit();
	}

	/** The last clip id seen for the user. */
	@Override
	public String getLastClipId(String user) {
		return prefs.getString(LAST_CLIP_PREFIX + user, null);
	}

	@Override
	public void putLastClipId(String user, String clipId) {
		prefs.edit().putString(LAST_CLIP_PREFIX + user, clipId).commit();
	}
}
