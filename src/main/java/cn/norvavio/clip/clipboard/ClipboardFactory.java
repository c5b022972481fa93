/*
 * Hands out ClipSource instances over the system clipboard.
 */
package cn.norvavio.clip.clipboard;

import android.text.ClipboardManager;

public class ClipboardFactory {
	public static ClipSource create(ClipboardManager clipboard) {
		return new SystemClipSource(clipboard);
	}
}
