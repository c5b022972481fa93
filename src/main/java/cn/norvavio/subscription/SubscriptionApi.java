/*
 * Contract for pulling a notification, setting the pull timeout and adding request headers.
 */
package cn.norvavio.subscription;

import cn.norvavio.subscription.model.Notification2;

public interface SubscriptionApi {

  public abstract Notification2 pull();

  public abstract void setTimeout(int timeout);

  void addHeader(String key, String value);
}
