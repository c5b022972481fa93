/*
 * Builds authenticators for share targets and caches two return URLs read from string resources.
 * createShareTarget picks a ServiceAuthenticator when the target contains a known service
 * substring, checked in a fixed order, and otherwise falls back to an OpenIdAuthenticator. Each
 * URL getter reads its resource once per process and reuses it afterwards.
 */
package cn.norvavio.clip.oauth;

import android.content.Context;

import cn.norvavio.auth.Authenticator;
import cn.norvavio.auth.OpenIdAuthenticator;
import cn.norvavio.auth.ServiceAuthenticator;
import cn.norvavio.clip.R;

public class OAuthUtil {	
	/**
	 * Null until the first getOpenIdReturnUrl call; from then on the value read through that first
	 * context is kept for every later caller.
	 */
	private static String openIdReturnUrl = null;
	private static String oauthReturnUrl = null;
	
	
	public static Authenticator createShareTarget(String target, String key, String secret) {
		Authenticator auth;
		// Order matters: a target containing both "qq" and "sina" maps to QQ. A null target skips
		// every branch and reaches the OpenId case with null. The service branches ignore key and
		// the OpenId branch ignores secret.
		if (target != null && target.contains("twitter")) {
			auth = new ServiceAuthenticator(secret, "Twitter");	
		} else if (target != null && target.contains("qq")) {
			auth = new ServiceAuthenticator(secret, "QQ");	
		} else if (target != null && target.contains("sina")) {
			auth = new ServiceAuthenticator(secret, "Sina");	
		} else if (target != null && target.contains("facebook")) {
			auth = new ServiceAuthenticator(secret, "Facebook");	
		} else {
			auth = new OpenIdAuthenticator(target, key);
		}
		return auth;
	}

	public static final String getOpenIdReturnUrl(Context context) {
		if (openIdReturnUrl == null) {
			openIdReturnUrl = context.getString(R.string.openid_return_url);
		}
		return openIdReturnUrl;
	}

	public static final String getOAuthReturnUrl(Context context) {
		if (oauthReturnUrl == null) {
			oauthReturnUrl = context.getString(R.string.oauth_return_url);
		}
		return oauthReturnUrl;
	}	
}
