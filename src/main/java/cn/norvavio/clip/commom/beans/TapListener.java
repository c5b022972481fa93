/*
 * Told when a row of a CustomFileListView gets a confirmed single tap, with the row's entry.
 */
package cn.norvavio.clip.commom.beans;

public interface TapListener {
    void onFileItem(FileEntry entry);
}
