/*
 * Returns a new Gson that maps only fields marked with @Expose.
 */
package cn.norvavio.device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
	public static Gson createGson() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	}
}
