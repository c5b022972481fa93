/*
 * What an OAuth provider issues for a signed-in user: the provider's name, the access token (and
 * secret, for OAuth 1.0 providers) and the user's id there. Sent as JSON inside OAuthParams.
 */
package cn.norvavio.oauth.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OAuthCredential {
	@Expose
	@SerializedName("provider")
	String provider;
	@Expose
	@SerializedName("token")
	String token;
	@Expose
	@SerializedName("secret")
	String secret;
	@Expose
	@SerializedName("userId")
	String userId;

	public OAuthCredential(String provider, String token, String secret, String userId) {
		this.provider = provider;
		this.token = token;
		this.secret = secret;
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
