/*
 * Response handler for HttpJsonClient.execute that rejects any status of 300 or more with an
 * HttpResponseException and otherwise copies the whole entity into a byte array.
 */
package cn.norvavio.cloud.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

class BytesResponseHandler implements ResponseHandler<byte[]> {

	final HttpJsonClient client;

	BytesResponseHandler(HttpJsonClient client) {
		this.client = client;
	}

	public byte[] readBody(HttpResponse response) throws IOException {
		StatusLine statusLine = response.getStatusLine();
		// Redirect statuses count as failures as well, so only 1xx and 2xx responses reach the
		// body read; the status is also printed to standard error.
		if (statusLine.getStatusCode() >= 300) {
			System.err.println("StatusCode: " + statusLine.getStatusCode()
					+ ", reason: " + statusLine.getReasonPhrase());
			throw new HttpResponseException(statusLine.getStatusCode(),
					statusLine.getReasonPhrase());
		}

		HttpEntity entity = response.getEntity();
		// The whole body is buffered in memory before it is returned.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		entity.writeTo(bytes);
		byte[] bytesArr = bytes.toByteArray();
		bytes.close();
		return bytesArr;
	}

	public byte[] handleResponse(HttpResponse response) throws IOException {
		return readBody(response);
	}
}
