/*
 * Callback run when the clip editor's new-clip mode is set.
 */
package cn.norvavio.clip.view.clipboard;

public interface Callback {
	void onAction();
}
