/*
 * Long-polls a message service for notifications. On the first pull, getEndpoint asks baseUrl for
 * a receiving address and caches the resulting notification URL. Each pull sends a GET with
 * Subscription-* headers for session, comma-joined topics, timeout and optional device id, plus
 * headers from addHeader. Every network call uses a new RestClient.
 */
package cn.norvavio.subscription;

import cn.norvavio.subscription.model.Notification;
import cn.norvavio.subscription.model.ServerAddress;
import cn.norvavio.http.RestClient;
import cn.norvavio.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionClient  implements SubscriptionApi
{

  private static boolean verbose = false;

  @SuppressWarnings("unused")
  private ServerAddress serverAddress;

  @SuppressWarnings("unused")
  private String endpoint;

  /**
   * Long-poll timeout in seconds (600 by default); it is sent as a header and multiplied by 1000
   * for the HTTP timeout.
   */
  int timeoutSeconds = 10*60;

  @SuppressWarnings("rawtypes")
  private Map headers = new HashMap ();

  String baseUrl;
  String session;
  List topics;
  String deviceId;

  public SubscriptionClient (String baseUrl, String session, String deviceId, List topics) {
    this.baseUrl = baseUrl;
    this.session = session;
    this.topics = topics;
    this.deviceId = deviceId;
  }

  @SuppressWarnings("unchecked")
  private static String join(List list, String delim) {
    StringBuilder buf = new StringBuilder();
    boolean first = true;
    for (String x : (List<String>)list) {
      if (first) {
        buf.append(x);
        first = false;
      } else {
        buf.append(delim).append(x);
      }
    }

    return buf.toString();
  }

  @SuppressWarnings("rawtypes")
  private ServerAddress fetchServerAddress() {

    RestClient http = new RestClient ();

    try {
      // The session is appended to the query without encoding. Any failure, timeout included,
      // becomes a RuntimeException without message or cause.
      return (ServerAddress)http.get(baseUrl  + "/message/getReceivingAddress?hashKey=" + session,
          ServerAddress.class,
          1000 * 15);

    } catch (Exception x) {
      x.printStackTrace();
      throw new RuntimeException();
    }
  }

  @SuppressWarnings("rawtypes")
  @Override
  public Notification pull () {

    Map headers = new HashMap ();

    headers.put("Subscription-Session", session);
    headers.put("Subscription-Topics", join(topics,","));
    headers.put("Subscription-Timeout",Integer.toString(timeoutSeconds));

    if (deviceId != null) {
      headers.put("Subscription-Deviceid",deviceId);
    }

    headers.putAll(this.headers);

    RestClient http = new RestClient();

    // Retries only while the call returns null; an exception leaves the loop at once. Three nulls
    // in a row give null.
    for (int retry = 0; retry < 3; retry++) {
      Notification res = (Notification)http.
          getWithHeaders(getEndpoint(),
              headers,
              Notification.class,
              timeoutSeconds * 1000);

      if (res != null)
        return res;
    }

    return null;
  }

  @Override
  public void setTimeout(int timeout) {
    // Expects seconds, matching timeoutSeconds.
    this.timeoutSeconds = timeout;
  }

  @Override
  public void addHeader(String key, String value) {
    if (StringUtils.isBlank(key) || StringUtils.isBlank(value))
      throw new IllegalArgumentException("Key or value is null");

    headers.put(key, value);
  }

  public String getEndpoint() {
    if (endpoint == null) {
      serverAddress = fetchServerAddress();
      String prefix = serverAddress.getScheme() +
          "://" +
          serverAddress.getAddress() +
          ":" +
          serverAddress.getPort();

      this.endpoint = prefix  + "/message-service/notification";
    }

    return endpoint;
  }

}
