/*
 * Mutable holder that pairs an icon resource name string with a provider identifier.
 */
package cn.norvavio.clip;

public class OpenIdProvider {
    public String iconResName;
    public String url;

    public OpenIdProvider(String iconResName, String url) {
        this.iconResName = iconResName;
        this.url = url;
    }
}
