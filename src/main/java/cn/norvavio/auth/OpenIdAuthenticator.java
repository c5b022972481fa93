/*
 * Runs a two-step login. getToken parses a ticket from loginUrl with a static shared client,
 * builds an auth request for the service and keeps the ticket. verify reads the callback's query
 * parameters and takes openid.identity as the user identity. It then builds a result with
 * OpenIdHelper from the callback, the stored ticket and the parameters, and posts it through
 * CloudClient. verify therefore relies on an earlier successful getToken for a non-null ticket.
 */
package cn.norvavio.auth;

import org.openid4java.consumer.ConsumerException;
import org.openid4java.consumer.ConsumerManager;
import org.openid4java.consumer.InMemoryConsumerAssociationStore;
import org.openid4java.consumer.InMemoryNonceVerifier;
import org.openid4java.discovery.DiscoveryException;
import org.openid4java.discovery.DiscoveryInformation;
import org.openid4java.message.AuthRequest;
import org.openid4java.message.MessageException;
import org.openid4java.message.ParameterList;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.device.UserUtils;
import cn.norvavio.oauth.core.OpenIdHelper;
import cn.norvavio.oauth.core.ParamMap;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class OpenIdAuthenticator implements Authenticator {

  protected String loginUrl = null;
  protected String service = null;
  protected String identity = null;
  /**
   * Set only by a successful getToken and cleared after three failed attempts; read by verify.
   */
  private DiscoveryInformation ticket = null;

  public OpenIdAuthenticator(String loginUrl, String service) {
    this.loginUrl = loginUrl;
    this.service = service;
  }

  public static AuthRequest createAuthRequest (DiscoveryInformation ticket, String service) {
    // Both declared checked exceptions become RuntimeException, keeping only the message.
    try {
      return sharedClient().authenticate(ticket, service);
    } catch (ConsumerException x) {
      x.printStackTrace();
      throw new RuntimeException(x.getMessage());
    } catch (MessageException x) {
      x.printStackTrace();
      throw new RuntimeException(x.getMessage());
    }
  }


  private static  String extractIdentity(String url) {
    Map<String, String> map = parseParams(url);
    // Null when the callback has no openid.identity parameter.
    return map.get("openid.identity");
  }

  private static HashMap parseParams(String url) {
    try {
      // Values are URL-decoded as UTF-8, and on duplicate names the last one wins. A malformed URL
      // becomes a RuntimeException.
      List<NameValuePair> list = URLEncodedUtils.parse(URI.create(url) , "UTF-8");
      HashMap map = new HashMap();
      for (NameValuePair params : list) {
        map.put(params.getName(), params.getValue());
      }
      return map;
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new RuntimeException(e.getMessage());
    }
  }

  private static ConsumerManager client;

  private static ConsumerManager sharedClient() {
    // Created on first use and then shared by every instance.
    if (client == null) {
      client = new ConsumerManager();
      client.setAssociations(new InMemoryConsumerAssociationStore());
      client.setNonceVerifier(new InMemoryNonceVerifier(1000 * 10));
    }

    return client;
  }

  private static DiscoveryInformation parseTicket(String loginUrl) {
    ConsumerManager client = sharedClient();
    DiscoveryInformation ticket = null;
    try {
      // The declared checked exception is rethrown unchecked with its message.
      ticket = client.associate(client.discover(loginUrl));
    } catch (DiscoveryException e) {
      e.printStackTrace();
      throw new RuntimeException(e.getMessage());
    }

    return ticket;
  }

  @Override
  public String getToken() {
    // Three attempts: retry goes 3→2, 2→1, 1→0 and the loop ends. A null ticket or any exception
    // just uses up one attempt.
    int retry = 3;
    do {
      retry--;

      try {
        DiscoveryInformation ticket = parseTicket(loginUrl);
        if (ticket != null) {
          String tokenRequest = createAuthRequest(ticket, service).getDestinationUrl(true);
          // The ticket is kept only together with a returned request, so verify uses the matching
          // one.
          this.ticket = ticket;
          return tokenRequest;
        }
      } catch (Exception ignored) {
      }
    }
    while (retry > 0);

    // After three failures the stored ticket is cleared, and verify then passes null to
    // OpenIdHelper.
    this.ticket = null;
    return null;
  }

  @Override
  public String verify(CloudClient cloudClient,String callback, String deviceId) {

    // Identity is stored before the check, so a failed callback still changes getDisplayName.
    this.identity = extractIdentity(callback);
    if (this.identity == null || identity.length() <= 0)
      return null;

    Map<String,String> map = parseParams(callback);
    // The callback is parsed a second time so the full parameter map can be wrapped for
    // OpenIdHelper.
    ParameterList params = new ParameterList(map);

    ParamMap oauthParamMap =
        OpenIdHelper.buildResult(callback, this.ticket, params);

    // CloudClient's reply is returned to the caller unchanged.
    return cloudClient.loginWithOpenId(identity,
        oauthParamMap,
        deviceId);
  }

  @Override
  public String getDisplayName() {
    return UserUtils.toDisplayName(identity);
  }

}
