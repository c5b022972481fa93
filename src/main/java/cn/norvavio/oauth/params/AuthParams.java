/*
 * Body of a /login2 request, sent as JSON: the device that signs in, plus the identity material
 * that each subclass adds.
 */
package cn.norvavio.oauth.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AuthParams {
	@Expose
	@SerializedName("deviceId")
	String deviceId;

	protected AuthParams(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
