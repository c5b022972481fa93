/*
 * Contract for a session-based cloud client: login state and user id, CloudProvider services stored
 * and looked up by name, result listeners, login by session, credential or OpenID, session clearing
 * and reset. The current session comes from getSession as a SessionInfo.
 */
package cn.norvavio.cloud;

import cn.norvavio.oauth.core.OAuthCredential;
import cn.norvavio.oauth.core.ParamMap;
import cn.norvavio.oauth.params.SessionInfo;

public interface CloudClient {
	public void reset();

	boolean isLoggedIn();

	String getUserId();

	public CloudProvider getService(String key);

	public void putService(String key, CloudProvider service);

	public void addListener(CloudListener listener);

	public void removeListener(CloudListener listener);

	public String getSessionId();

	public String loginWithSession(String session, String user, String hash, String deviceId);

	public String loginWithCredential(OAuthCredential credential, String deviceId);

	public void clearSession();

	public SessionInfo getSession();

	public String loginWithOpenId(String identity, ParamMap params, String deviceId);
}
