/*
 * Contract for pulling a notification, setting the pull timeout and adding request headers.
 */
package cn.norvavio.subscription;

import cn.norvavio.subscription.model.Notification;

public interface SubscriptionApi {

  public abstract Notification pull();

  public abstract void setTimeout(int timeout);

  void addHeader(String key, String value);
}
