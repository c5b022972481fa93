/*
 * Callback fired to close the panel; the shown callers always pass false.
 */
package cn.norvavio.clip.view.filelist;

public interface OnCloseListener {
	void onClose(boolean cancel);
}
