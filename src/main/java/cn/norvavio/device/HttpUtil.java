/*
 * Sends GET or POST requests through HttpURLConnection and reads the responses as text.
 * openConnection applies the caller's headers and 15-second connect and read timeouts.
 * openPostStream and openGetStream then set the method, POST writes its body, and getInputStream
 * sends the request. The two ForString methods drain and close the response stream through
 * readStreamToString.
 */
package cn.norvavio.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;

public class HttpUtil {
	static final HostnameVerifier allowAllHostnameVerifier = new AllowAllHostnameVerifier();

	/**
	 * Lines are joined without their separators, so "a\nb" reads as "ab". An IOException during
	 * reading is printed and rethrown, so no truncated text is returned. Decoding uses the platform
	 * default charset.
	 */
	public static String readStreamToString(InputStream stream) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(stream));
		StringBuilder total = new StringBuilder();
		String line;
		try {
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
          // Closing in finally releases both the reader and the stream even when reading fails.
          try {
			r.close();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}

		return total.toString();
	}

	public static String postForString(String urlString, String postBody,
			HashMap<String, String> headers) throws IOException {
		return readStreamToString(openPostStream(urlString, postBody, headers));
	}
 
	public static String getForString(String urlString,
			HashMap<String, String> headers) throws IOException {
		return readStreamToString(openGetStream(urlString, headers));
	}

	public static InputStream openPostStream(String urlString, String postBody,
			HashMap<String, String> headers) throws IOException {
		HttpURLConnection conn = openConnection(urlString, headers);
		conn.setRequestMethod("POST");
		if (postBody != null) {
			OutputStream out = conn.getOutputStream();
			out.write(postBody.getBytes());
			out.flush();
			out.close();
		}

		// Throws IOException when the server answers with status 400 or above, so an error body
		// never comes back as a string.
		return conn.getInputStream();
	}

	public static InputStream openGetStream(String urlString,
			HashMap<String, String> headers) throws IOException {
		HttpURLConnection conn = openConnection(urlString, headers);
		conn.setRequestMethod("GET");
		return conn.getInputStream();
	}

	private static HttpURLConnection openConnection(String urlString,
			HashMap<String, String> headers) throws IOException {
		URL url = new URL(urlString);
		// HTTPS connections keep the platform's default certificate and host name checks
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		// Null headers set nothing; setRequestProperty replaces any earlier value for the same
		// key.
		if (headers != null) {
			for (String key : headers.keySet()) {
				conn.setRequestProperty(key, headers.get(key));
			}
		}

		conn.setDoInput(true);
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(15 * 1000);

		return conn;
	}
}
