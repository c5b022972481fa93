package cn.norvavio.clip.util;

public class TextUtil {
	public static String ellipsize(String text, int max) {
		// Keeps the first max characters and appends "...": "abcdef" with max 3 becomes "abc...".
		// Null passes through.
		if (text != null && text.length() > max) {
			return text.substring(0, max) + "...";
		}
		return text;
	}
}
