/*
 * Delegates every X509 trust check to the first trust manager from the platform's default
 * TrustManagerFactory. A null KeyStore, as SslSocketFactory passes, makes the factory use the
 * runtime's default trust store. Certificate acceptance therefore follows the platform defaults
 * exactly.
 */
package cn.norvavio.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DefaultTrustManager implements X509TrustManager {
	private X509TrustManager defaultTrustManager = null;

	/**
	 * Throws NoSuchAlgorithmException when the factory yields no managers; otherwise takes the
	 * first entry and casts it to X509TrustManager.
	 */
	public DefaultTrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		TrustManager[] tm = factory.getTrustManagers();
		if (tm.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		this.defaultTrustManager = ((X509TrustManager) tm[0]);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return this.defaultTrustManager.getAcceptedIssuers();
	}
}
