/*
 * Runs Apache HttpClient requests and turns the response into a byte array, a UTF-8 string, or
 * whatever gson.fromJson returns for the requested class. With keepAlive one client is built in the
 * constructor and reused for every call; otherwise each call builds its own client and shuts down
 * its connection manager at the end. An optional RequestHolder exposes the in-flight request so
 * another thread can cancel it.
 */
package cn.norvavio.cloud.net;

import cn.norvavio.error.ApiLimitException;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.http.RestClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpJsonClient {
	boolean keepAlive;
	int timeoutMillis;
	HttpClient httpClient;
	Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public HttpJsonClient(boolean keepAlive, int timeoutMillis) {
		this.keepAlive = keepAlive;
		this.timeoutMillis = timeoutMillis;
		// Only keep-alive mode builds the shared client; otherwise httpClient stays null, and
		// execute does not read it in that mode.
		if (keepAlive) {
			httpClient = createHttpClient(timeoutMillis);
		}
	}

	private static HttpClient createHttpClient(int timeoutMillis) {
		HttpParams params = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = timeoutMillis;
		// Only the read timeout follows the constructor value, while the connect timeout stays at
		// 5000 ms; CloudApi passes 30 minutes here for its long waits.
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		return new DefaultHttpClient(params);
	}

	public Object get(String url, Map<String, String> headers, Class type,
			RequestHolder holder) {
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				get.addHeader(header.getKey(), header.getValue());
			}
		}
		return execute(get, type, holder);
	}

	public Object execute(HttpUriRequest request, Class type,
			RequestHolder holder) {
		HttpClient client = keepAlive ? httpClient : createHttpClient(timeoutMillis);
		try {
			// The Accept header follows the requested class: octet-stream for byte[], JSON for
			// every other class, String included.
			if (type == byte[].class) {
				request.addHeader("Accept", "application/octet-stream");
			} else {
				request.addHeader("Accept", "application/json");
			}

			BytesResponseHandler handler = new BytesResponseHandler(this);
			// The request is published before execute blocks, so RequestHolder.cancel can abort it
			// from another thread.
			if (holder != null) {
				holder.setRequest(request);
			}

			byte[] bytes = client.execute(request, handler);

			if (holder != null) {
				holder.setRequest(null);
			}

			if (type == byte[].class) {
				return bytes;
			}
			// Bytes are decoded as UTF-8; a String request returns the text as is, and any other
			// class goes to gson.fromJson with that text.
			String msg = new String(bytes, "UTF-8");
			if (type == String.class) {
				return msg;
			}
			return gson.fromJson(msg, type);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new WrappedApiException(e, RestClient.getHttpStatus(e));
		} catch (IOException e) {
			// Other I/O failures, such as timeouts or aborted requests, become ApiLimitException.
			throw new ApiLimitException(e, RestClient.getHttpStatus(e));
		} catch (Exception e) {
			e.printStackTrace();
			throw new WrappedApiException(e, RestClient.getHttpStatus(e));
		} finally {
			// A per-call client is always shut down, while the shared one stays open. The holder
			// is cleared here too, so a failed request does not stay reachable for cancel.
			if (!keepAlive) {
				client.getConnectionManager().shutdown();
			}

			if (holder != null) {
				holder.setRequest(null);
			}
		}
	}
}
