/*
 * Stand-in for the sign-in providers' client library (OAuth side): the client of one provider.
 * getAuthorizeUrl gives the provider's sign-in page, which redirects to the app's return URL with
 * the verifier parameter; exchangeCode trades that verifier for a credential:
 *   GET {providerUrl}/authorize?client_id={appKey}&response_type=code
 *   GET {providerUrl}/access_token?client_id={appKey}&{verifierParam}={verifier}
 *       -> {"access_token":"...","token_secret":"...","user_id":"..."}
 */
package cn.norvavio.oauth.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class OAuthProvider {
	private static final int TIMEOUT_MS = 25 * 1000;

	private final String providerUrl;
	private final String appKey;
	private final String domain;
	private final String verifierParam;

	OAuthProvider(String providerUrl, String appKey, String domain, String verifierParam) {
		this.providerUrl = providerUrl;
		this.appKey = appKey;
		this.domain = domain;
		this.verifierParam = verifierParam;
	}

	public String getVerifierParamName() {
		return verifierParam;
	}

	public String getAuthorizeUrl() throws IOException {
		return providerUrl + "/authorize?client_id=" + encode(appKey) + "&response_type=code";
	}

	public OAuthCredential exchangeCode(String verifier) throws IOException {
		String url = providerUrl + "/access_token?client_id=" + encode(appKey) + "&" + verifierParam
				+ "=" + encode(verifier);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestProperty("Accept", "application/json");
		try {
			int status = connection.getResponseCode();
			if (status >= 300) {
				throw new IOException(domain + " refused the verifier: HTTP " + status);
			}
			String body = read(connection.getInputStream());
			JsonObject reply;
			try {
				reply = new Gson().fromJson(body, JsonObject.class);
			} catch (JsonParseException e) {
				throw new IOException(domain + " sent no credential: " + e.getMessage());
			}
			if (reply == null || !reply.has("access_token") || !reply.has("user_id")) {
				throw new IOException(domain + " sent no credential");
			}
			String secret = reply.has("token_secret") ? reply.get("token_secret").getAsString() : null;
			return new OAuthCredential(domain, reply.get("access_token").getAsString(), secret,
					reply.get("user_id").getAsString());
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
