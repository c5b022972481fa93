/*
 * Session returned by /login2 as JSON, or rebuilt from a stored session/user/hash triple. The
 * session id is sent as the sessionId parameter of later calls; the user is the account id.
 */
package cn.norvavio.oauth.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionInfo {
	@Expose
	@SerializedName("sessionId")
	String sessionId;
	@Expose
	@SerializedName("user")
	String user;
	@Expose
	@SerializedName("hash")
	String hash;

	public SessionInfo(String sessionId, String user, String hash) {
		this.sessionId = sessionId;
		this.user = user;
		this.hash = hash;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUser() {
		return user;
	}

	public String getHash() {
		return hash;
	}
}
