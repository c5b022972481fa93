/*
 * Declares one no-argument callback, onEditTouched, for edit touch notifications.
 */
package cn.norvavio.clip.commom.beans;

public interface EditActionListener {
    public void onEditTouched();
}
