/*
 * Told when the payment dialog is dismissed, by any path.
 */
package cn.norvavio.clip.ui;

public interface PayBackListener {
	void onBack();
}
