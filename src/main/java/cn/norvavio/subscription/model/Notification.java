/*
 * Gson-mapped result of a pull, holding topic, a raw header map and body text; fields left out of
 * the JSON stay null.
 */
package cn.norvavio.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Notification {

  @Expose
  @SerializedName(value="topic")
  String topic;

  @Expose
  @SerializedName(value="headers")
  Map headers;

  @Expose
  @SerializedName(value="body")
  String body;

  public String getTopic() {
    return topic;
  }

  public Map getHeaders() {
    return headers;
  }

  public String getBody() {
    return body;
  }

}
