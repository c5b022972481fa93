/*
 * Single-method callback for anything that reloads its state on request.
 */
package cn.norvavio.clip.store;

public interface ClipRefreshable {
	public void refresh();
}
