/*
 * Supplies TLS sockets to Apache HttpClient's connection layer from one SSLContext that is built
 * on first use. The context gets its trust decisions from DefaultTrustManager, along with default
 * key managers and a fresh SecureRandom. connectSocket binds if a local endpoint is asked for,
 * connects using the connection timeout from the HttpParams, applies the read timeout and checks
 * the server's certificate against the host name, as the layered createSocket does too. All
 * instances compare equal.
 */
package cn.norvavio.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SslSocketFactory implements LayeredSocketFactory, SocketFactory {
	private static final X509HostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();
	private SSLContext sslContext = null;

	/**
	 * Any setup failure is rethrown as an IOException carrying only the message, so the socket
	 * methods expose a single checked type.
	 */
	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
            // A null key-manager array lets JSSE fall back to its default key managers.
            sc.init(null, new TrustManager[] { new DefaultTrustManager(null) }, new SecureRandom());
            return sc;
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Built on first use and then reused by every socket this instance creates.
	 */
	private SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			sslContext = createSslContext();
		}
		return sslContext;
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {

	    int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // Reuses the socket that Apache passes in when there is one; either way it must be an
        // SSLSocket, or the cast throws.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // Binding happens only when a local address or a positive port is given; a negative port
        // paired with an address is changed to 0 first.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }
        // A connection timeout of 0 means wait indefinitely, as Socket.connect defines; the read
        // timeout is set only after the connection succeeds.
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        hostnameVerifier.verify(host, sslsock);
        return sslsock;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		// Layers TLS over an already connected socket; autoClose decides whether closing the TLS
		// socket also closes the underlying one.
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		hostnameVerifier.verify(host, sslsock);
		return sslsock;
	}

	/**
	 * Equality depends on class alone, so every instance is interchangeable, and hashCode returns
	 * the class hash to match.
	 */
	@Override
	public boolean equals(Object obj) {
		return ((obj != null) && obj.getClass().equals(SslSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return SslSocketFactory.class.hashCode();
	}

	/**
	 * Reports every socket as secure without inspecting it.
	 */
	@Override
	public boolean isSecure(Socket socket) {
		return true;
	}

}
