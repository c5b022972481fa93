/*
 * Response handler that RestClient gives to HttpClient.execute. It turns a response into its
 * complete body bytes, or into an HttpResponseException that carries the status code. RestClient
 * then decodes those bytes or maps the exception.
 */
package cn.norvavio.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

class ResponseBodyReader  implements ResponseHandler {

  final RestClient requester;

  ResponseBodyReader(RestClient requester) {
    this.requester = requester;
  }

  @SuppressWarnings("rawtypes")
  public byte[] readBody(HttpResponse resp) throws IOException {

    StatusLine status = resp.getStatusLine();
    // Every status from 300 upward, redirects included, is treated as failure. It is logged to
    // stderr, then thrown so RestClient can keep the code.
    if (status.getStatusCode() >= 300) {
      System.err.println("StatusCode: " + status.getStatusCode() + ", reason: " + status.getReasonPhrase());
      throw new HttpResponseException(status.getStatusCode(),status.getReasonPhrase());
    }

    // A response without an entity leaves this null, and the failure reaches RestClient's generic
    // catch with status -1.
    HttpEntity entity = resp.getEntity();

    // The whole body is buffered in memory before it is returned.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
    entity.writeTo(bytes);
    byte [] ret = bytes.toByteArray();
    bytes.close();
    return ret;
  }

  @Override
  public Object handleResponse(HttpResponse resp) throws IOException {
    return readBody(resp);
  }
}
