/*
 * HostnameVerifier whose verify ignores both the host name and the session and returns true on
 * every call.
 */
package cn.norvavio.device;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {

    /**
     * This allows all host names.
     * @see javax.net.ssl.HostnameVerifier#verify(String, javax.net.ssl.SSLSession)
     * @see javax.net.ssl.HttpsURLConnection#setDefaultHostnameVerifier(javax.net.ssl.HostnameVerifier)
     */
	public boolean verify(String hostname, SSLSession session) {			
			return true;
	}	
}
