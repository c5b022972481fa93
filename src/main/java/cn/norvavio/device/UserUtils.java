/*
 * Turns an OpenID identity URL into a shorter name for display: "https://me.example.org/" becomes
 * "me.example.org". Null stays null.
 */
package cn.norvavio.device;

public class UserUtils {

	public static String toDisplayName(String identity) {
		if (identity == null) {
			return null;
		}
		String name = identity.trim();
		int scheme = name.indexOf("://");
		if (scheme != -1) {
			name = name.substring(scheme + 3);
		}
		while (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}
}
