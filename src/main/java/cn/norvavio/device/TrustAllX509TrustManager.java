/*
 * X509TrustManager whose two check methods return normally without reading the chain or the auth
 * type, so no CertificateException is ever raised, even for a null or empty chain.
 */
package cn.norvavio.device;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllX509TrustManager implements X509TrustManager {

    /**
     * This will return an array with size 0.
     * 
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    public X509Certificate[] getAcceptedIssuers() {
            // A fresh zero-length array on each call, never null.
            return new X509Certificate[0];
    }

    /**
     * Doesn't throw an exception, so this is how it approves a certificate to HttpsURLConnection
     * 
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate[], String)
     * @see javax.net.ssl.HttpsURLConnection
     */
    public void checkClientTrusted(X509Certificate[] certs, String authType) {
            return;
    }

    /**
     * Doesn't throw an exception, so this is how it approves a certificate to HttpsURLConnection
     * 
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate[], String)
     * @see javax.net.ssl.HttpsURLConnection
     */
    public void checkServerTrusted(X509Certificate[] certs, String authType) {
            return;
    }		
}
