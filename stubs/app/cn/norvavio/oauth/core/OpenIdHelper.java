/*
 * Stand-in for the sign-in providers' client library (OpenID side): collects the provider's
 * response to a sign-in into a ParamMap, which the app posts to /login2, where the server checks
 * it. Only a positive assertion (openid.mode=id_res) gives a map; any other response gives null.
 */
package cn.norvavio.oauth.core;

import org.openid4java.discovery.DiscoveryInformation;
import org.openid4java.message.Parameter;
import org.openid4java.message.ParameterList;

public class OpenIdHelper {

	public static ParamMap buildResult(String callbackUrl, DiscoveryInformation ticket, ParameterList params) {
		if (params == null || !"id_res".equals(params.getParameterValue("openid.mode"))) {
			return null;
		}
		ParamMap result = new ParamMap();
		for (Object item : params.getParameters()) {
			Parameter parameter = (Parameter) item;
			result.put(parameter.getKey(), parameter.getValue());
		}
		return result;
	}
}
