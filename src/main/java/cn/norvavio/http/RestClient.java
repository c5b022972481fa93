/*
 * Sends HTTP GET and POST requests and turns the response body into raw bytes, a UTF-8 string or a
 * JSON-mapped object, chosen by the requested return type. The public get, post and getWithHeaders
 * methods build the request and pass it to executeWithTimeout. That method sets the Accept header,
 * creates a new client for the timeout, reads the body through ResponseBodyReader and always shuts
 * the client down afterwards. Failures leave as unchecked WrappedApiException or
 * ApiLimitException, with the HTTP status when one is known. One JsonMapper serves every call made
 * on an instance.
 */
package cn.norvavio.http;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import cn.norvavio.error.ApiLimitException;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.json.JsonMapper;

public class RestClient {

  /**
   * Default timeout in milliseconds (25 000) for calls without an explicit timeout; it is applied
   * to both connecting and socket reads.
   */
  public int timeout = 25*1000;

  JsonMapper json = new JsonMapper();

  @SuppressWarnings("rawtypes")
  public static int getHttpStatus(Exception x) {
    // Only HttpResponseException carries a status, so timeouts, connection errors and JSON
    // failures all report -1.
    if (x instanceof HttpResponseException) {
      return ((HttpResponseException)x).getStatusCode();
    }

    return -1;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  private Object execute(HttpUriRequest request, Class returnType) {
    // Uses the instance default timeout; post goes through here.
    return executeWithTimeout(request, returnType, this.getTimeout());
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  private Object executeWithTimeout(HttpUriRequest request,
      Class returnType,
      int timeout) {
    // HTTPS is detected by a case-insensitive prefix test on the whole URI; every other URI gets a
    // plain client.
    HttpClient httpClient = createClient(timeout,
        request.getURI().toString().toLowerCase().startsWith("https"));
    try {

      // A byte[] return type asks for octet-stream; every other type, String included, asks for
      // JSON.
      if (returnType == byte[].class){
        request.addHeader("Accept", "application/octet-stream");
      }
      else {
        request.addHeader("Accept", "application/json");
      }

      // The handler returns the whole body as a byte array, or throws HttpResponseException when
      // the status is 300 or above.
      Object returnValue = httpClient.execute(request,
          new ResponseBodyReader (this));

      if (returnType == byte[].class)
        return returnValue;

      // Non-byte results are decoded as UTF-8 first. String is returned as is; any other class is
      // parsed by JsonMapper, e.g. ServerAddress.class for the receiving-address call.
      String body = new String((byte[])returnValue, "UTF-8");
      if (returnType == String.class) {
        return body;
      }

      return json.fromJson(body, returnType);

    } catch (ClientProtocolException x) {
      x.printStackTrace();
      throw new WrappedApiException(x, getHttpStatus(x));
    }
    catch (IOException x) {
      x.printStackTrace();
      throw new ApiLimitException(x, getHttpStatus(x));
    }
    catch (Exception x) {
      x.printStackTrace();
      throw new WrappedApiException(x, getHttpStatus(x));
    }
    finally {
      // Each call owns its client, so shutting its manager down here releases every connection it
      // opened; no client is reused.
      httpClient.getConnectionManager().shutdown();
    }
  }

  private static HttpClient createClient(int timeout, boolean useSSL) {

    HttpParams httpParameters = new BasicHttpParams();
    // One millisecond value serves both limits: 15 000 allows 15 s to connect and 15 s of read
    // inactivity.
    HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
    HttpConnectionParams.setSoTimeout(httpParameters, timeout);

    if (useSSL) {
      return createSslClient(httpParameters);
    }

    return new DefaultHttpClient(httpParameters);
  }


  private static HttpClient createSslClient(HttpParams params) {
    SslSocketFactory sf = new SslSocketFactory();
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("https", sf, 8443));
    schemeRegistry.register(new Scheme("https", sf, 443));
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080));
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // The thread-safe manager is built over this scheme registry and is shut down by the finally
    // block in executeWithTimeout.
    ThreadSafeClientConnManager cm =
        new ThreadSafeClientConnManager(params, schemeRegistry);
    HttpClient client = new DefaultHttpClient(cm, params);

    return client;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public Object get(String url, Class returnType) {
    return get(url, returnType, this.getTimeout());
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public Object get(String url, Class returnType, int timeout) {

    // HttpGet parses the URL here, outside executeWithTimeout's try, so a malformed URL escapes as
    // a raw IllegalArgumentException.
    HttpGet httpGet = new HttpGet(url);

    return executeWithTimeout(httpGet,returnType, timeout);
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public Object post(String url, Object content, Class returnType) {
    HttpPost httpPost = new HttpPost(url);

    //send octet-stream only when posting bytes
    if (content.getClass().equals(byte[].class)) {
      httpPost.addHeader("Content-Type", "application/octet-stream");
      ByteArrayEntity entity = new ByteArrayEntity((byte[])content);
      entity.setContentType("application/octet-stream");
      httpPost.setEntity(entity);
    }
    else {
      httpPost.addHeader("Content-Type", "application/json");
      try  {
        httpPost.setEntity(new StringEntity(json.toJson(content),"UTF-8"));
      } catch (Exception x) {
        // A serialisation failure is wrapped with status -1 before any request is sent.
        throw new WrappedApiException(x,getHttpStatus(x));
      }
    }

    // Unlike get, post has no timeout overload and always uses getTimeout().
    return execute(httpPost, returnType);
  }

  @SuppressWarnings("rawtypes")
  public Object getWithHeaders (String url, Map headers, Class returnType, int timeout) {
    HttpGet httpGet = new HttpGet(url);
    // A null map means no extra headers. Entries are cast to String pairs, and addHeader appends,
    // so a caller's Accept header sits beside the one added later.
    if (headers != null) {
      Set<Map.Entry<String,String>> headerSet = headers.entrySet();
      for (Map.Entry<String,String> header: headerSet) {
        httpGet.addHeader(header.getKey(), header.getValue());
      }
    }
    return this.executeWithTimeout(httpGet, returnType, timeout);
  }


  public void reset() {
  }

  public int getTimeout() {
    // Reads the public field, so changing timeout affects later calls that use the default.
    return this.timeout;
  }

}
