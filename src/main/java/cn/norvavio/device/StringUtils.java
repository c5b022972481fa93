/*
 * Provides isBlank, which is true for null, empty or whitespace-only text such as " \t".
 */
package cn.norvavio.device;

public class StringUtils {

	/** Mapping from a number between 0..15 to its hex digit. */
	static private final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public static boolean isBlank(String string) {
		return string == null || string.trim().length() == 0;
	}
}
