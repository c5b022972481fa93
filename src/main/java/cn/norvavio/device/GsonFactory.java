/*
 * Returns a new k, built by calling a() and then b() on a fresh t.
 */
package cn.norvavio.device;

import com.google.a.k;
import com.google.a.t;

public class GsonFactory {
	public static k createGson() {
		return new t().a().b();
	}
}
