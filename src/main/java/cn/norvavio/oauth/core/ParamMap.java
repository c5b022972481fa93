/*
 * Parameters of an OpenID response by name (openid.mode, openid.identity, openid.sig ...); sent
 * as a JSON object inside OpenIdParams.
 */
package cn.norvavio.oauth.core;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
