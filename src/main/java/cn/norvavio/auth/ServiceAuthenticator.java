/*
 * OAuth login backed by a provider that ProviderFactory creates for appKey and domain. getToken
 * returns the provider's authorize URL. verify finds the verifier parameter in the callback,
 * exchanges it for a credential, signs in with it through CloudClient and records the display name
 * as domain, a dot and the user id.
 */
package cn.norvavio.auth;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.oauth.core.OAuthCredential;
import cn.norvavio.oauth.core.OAuthProvider;
import cn.norvavio.oauth.core.ProviderFactory;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ServiceAuthenticator implements Authenticator {

  private String userName;
  private String appKey;
  private String domain;

  private OAuthProvider tokenProvider = null;

  public ServiceAuthenticator(String appKey, String domain) {
    this.appKey = appKey;
    this.domain = domain;
    tokenProvider = ProviderFactory.create(appKey, domain);
  }

  private String findVerifier(String callback) {

    try {
      List<NameValuePair> list = URLEncodedUtils.parse(URI.create(callback) , "UTF-8");
      for (NameValuePair params : list) {
        if (params.getName().equals(tokenProvider.getVerifierParamName())) {
          return params.getValue();
        }
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new RuntimeException(e.getMessage());
    }

    return null;
  }

  @Override
  public String getToken() {
    // Any provider failure is printed and reported as null.
    try {
      return tokenProvider.getAuthorizeUrl();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public String verify(CloudClient cloudClient, String callback, String deviceId) throws IOException {

    String verifier = findVerifier(callback);
    // A missing or empty verifier returns null before contacting the provider, leaving userName as
    // it was.
    if (verifier == null || verifier.length() <= 0) {
      return null;
    }

    OAuthCredential credential = tokenProvider
        .exchangeCode(verifier);

    String sessionId = cloudClient.loginWithCredential(credential, deviceId);
    // Set only after the exchange and fetch both succeed; domain "corp" and user id "42" give
    // "corp.42".
    this.userName = this.domain + "." + credential.getUserId();
    return sessionId;
  }

  @Override
  public String getDisplayName() {
    // Null until the first successful verify.
    return this.userName;
  }


}
