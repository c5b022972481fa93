/*
 * Static registry of six OpenID providers, filled once when the class loads. Each entry pairs an
 * icon resource name, held as a plain string rather than a resource id, with a provider
 * identifier.
 */
package cn.norvavio.clip;

import java.util.ArrayList;

public class OpenIdProviders {
    public static ArrayList providers = new ArrayList();

    static {
        providers.add(new OpenIdProvider("R.drawable.openid_google", "https://www.google.com/accounts/o8/id"));
        providers.add(new OpenIdProvider("R.drawable.openid_aol", "openid.aol.com"));
        providers.add(new OpenIdProvider("R.drawable.openid_twitter", "twitter.com"));
        providers.add(new OpenIdProvider("R.drawable.openid_qq", "qq.com"));
        providers.add(new OpenIdProvider("R.drawable.openid_sina", "sina.com"));
        providers.add(new OpenIdProvider("R.drawable.openid_facebook", "facebook.com"));
    }
}
