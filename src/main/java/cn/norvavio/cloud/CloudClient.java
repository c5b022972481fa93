/*
 * Contract for a session-based cloud client: login state and user id, CloudProvider items stored
 * and looked up by id, result listeners, URL building, content fetch and post, sync and reset.
 * Session settings come from getConfig as a SessionInfo.
 */
package cn.norvavio.cloud;

import cn.norvavio.oauth.core.OAuthCredential;
import cn.norvavio.oauth.core.ParamMap;
import cn.norvavio.oauth.params.SessionInfo;

public interface CloudClient {
	public void reset();

	boolean isLoggedIn();

	String getUserId();

	public CloudProvider getClipItem(String id);

	public void putItem(String id, CloudProvider item);

	public void addListener(CloudListener listener);

	public void removeListener(CloudListener listener);

	public String getSessionId();

	public String buildUrl(String action, String qrc, String id, String argStr);

	public String fetchContent(OAuthCredential credential, String url);

	public void clearSession();

	public SessionInfo getSession();

	public String postContent(String action, ParamMap map, String postData);
}
