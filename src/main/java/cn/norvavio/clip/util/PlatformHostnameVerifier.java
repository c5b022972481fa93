/*
 * Hostname verifier that passes every check to the HttpsURLConnection default verifier, captured
 * when the instance is created, and returns its answer unchanged.
 */
package cn.norvavio.clip.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
	private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return platformVerifier.verify(s, sslSession);
	}
}
