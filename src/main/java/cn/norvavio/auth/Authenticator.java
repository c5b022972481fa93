/*
 * Contract for a login flow: produce a token, verify a callback through CloudClient and report the
 * user's display name.
 */
package cn.norvavio.auth;

import cn.norvavio.cloud.CloudClient;

import java.io.IOException;

public interface Authenticator {

  String getToken();

  String verify(CloudClient cloudClient, String callback, String deviceId)
      throws IOException;

  String getDisplayName();
}
