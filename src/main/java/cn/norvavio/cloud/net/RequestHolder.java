/*
 * Synchronized holder for the request in flight, so another thread can abort it; cancel clears the
 * holder, and does nothing when it is empty.
 */
package cn.norvavio.cloud.net;

import org.apache.http.client.methods.HttpUriRequest;

public class RequestHolder {
	HttpUriRequest request;

	public synchronized void cancel() {
		if (request != null) {
			request.abort();
			request = null;
		}
	}

	public synchronized void setRequest(HttpUriRequest request) {
		this.request = request;
	}

	public synchronized HttpUriRequest getRequest() {
		return request;
	}

}
