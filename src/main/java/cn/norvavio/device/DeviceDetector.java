/*
 * Sorts a user-agent string into a DeviceType by case-insensitive substring checks, and maps each
 * type to a label for display. detectType also prints the agent and the result to standard output.
 */
package cn.norvavio.device;

public class DeviceDetector {
	
	public static DeviceType detectType(String userAgent) {
		DeviceType type = DeviceType.OTHER;
		if (userAgent != null && userAgent.length() > 0) {
			System.out.println("userAgent:" + userAgent);
			String ua = userAgent.toLowerCase();
			// The first match wins, so an agent that contains both "iphone" and "mac" becomes
			// IPHONE; a null or empty agent stays OTHER.
			if (ua.contains("android")) {
				type = DeviceType.ANDROID;
			} else if (ua.contains("iphone")) {
				type = DeviceType.IPHONE;
			} else if (ua.contains("ipad")) {
				type = DeviceType.IPAD;
			} else if (ua.contains("mac")) {
				type = DeviceType.MAC;
			} else if (ua.contains("windows") || ua.contains("linux")) {
				type = DeviceType.PC;
			}
		}
		System.out.println("type:" + type);
		return type;
	}
	
	public static String getDisplayName(DeviceType type) {
		String display = null;
		// A null type yields null, while OTHER falls through to the default label.
		if (type != null) {
			switch (type) {
			case PC:
				display = "PC";
				break;
			case MAC:
				display = "Mac";
				break;
			case IPAD:
				display = "IPad";
				break;
			case IPHONE:
				display = "IPhone";
				break;				
			case ANDROID:
				display = "Android device";
				break;
			default:
				display = "Other Device";
				break;
			}
		}
		return display;
	}
}
