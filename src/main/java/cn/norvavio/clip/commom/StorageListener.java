/*
 * KApp.onSdcardStateChanged calls onStorageChanged on each registered listener after the storage
 * paths are rebuilt.
 */
package cn.norvavio.clip.commom;

public interface StorageListener {

    public abstract void onStorageChanged();
}
