/*
 * Stand-in for the sign-in providers' client library (OAuth side): picks the provider client for
 * a provider name ("Twitter", "QQ", "Sina", "Facebook"). Every provider is reached under one base
 * address, taken from the system property "cn.norvavio.oauth.server" (default
 * "https://oauth.example"), so that a local stand-in server can play all of them.
 */
package cn.norvavio.oauth.core;

public class ProviderFactory {

	public static final String SERVER_PROPERTY = "cn.norvavio.oauth.server";
	public static final String DEFAULT_SERVER = "https://oauth.example";

	public static OAuthProvider create(String appKey, String domain) {
		if (domain == null) {
			throw new IllegalArgumentException("No provider");
		}
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		// Twitter signs in with OAuth 1.0a and hands back oauth_verifier; the others use the
		// OAuth 2.0 authorization code.
		String verifierParam = "Twitter".equalsIgnoreCase(domain) ? "oauth_verifier" : "code";
		return new OAuthProvider(server + "/" + domain.toLowerCase(), appKey, domain, verifierParam);
	}
}
