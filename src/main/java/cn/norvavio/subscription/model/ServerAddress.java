/*
 * Gson-mapped receiving-address response; SubscriptionClient joins scheme, address and port into
 * its notification endpoint.
 */
package cn.norvavio.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerAddress {

  @Expose
  @SerializedName(value="scheme")
  String scheme;

  @Expose
  @SerializedName(value="address")
  String address;

  @Expose
  @SerializedName(value="port")
  int port;

  public String getScheme() {
    return scheme;
  }

  public String getAddress() {
    return address;
  }

  public int getPort() {
    return port;
  }
}
