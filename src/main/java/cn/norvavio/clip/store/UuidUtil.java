/*
 * Produces a random UUID as a lowercase hyphenated 36-character string.
 */
package cn.norvavio.clip.store;

import java.util.UUID;

public class UuidUtil {
	public static String generateUuid() {
		UUID id = UUID.randomUUID();
		return id.toString().toLowerCase();
	}
}
