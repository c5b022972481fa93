/*
 * /login2 body for an OAuth sign-in: the credential that the provider issued.
 */
package cn.norvavio.oauth.params;

import cn.norvavio.oauth.core.OAuthCredential;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OAuthParams extends AuthParams {
	@Expose
	@SerializedName("credential")
	OAuthCredential credential;

	public OAuthParams(OAuthCredential credential, String deviceId) {
		super(deviceId);
		this.credential = credential;
	}
}
