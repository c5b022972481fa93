/*
 * /login2 body for an OpenID sign-in: the claimed identity and the provider's openid.* response
 * parameters, which the server verifies.
 */
package cn.norvavio.oauth.params;

import cn.norvavio.oauth.core.ParamMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenIdParams extends AuthParams {
	@Expose
	@SerializedName("identity")
	String identity;
	@Expose
	@SerializedName("params")
	ParamMap params;

	public OpenIdParams(String identity, ParamMap params, String deviceId) {
		super(deviceId);
		this.identity = identity;
		this.params = params;
	}
}
