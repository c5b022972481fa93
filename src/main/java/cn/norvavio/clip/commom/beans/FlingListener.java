/*
 * Told when a row of a CustomFileListView is flung, with the row's entry.
 */
package cn.norvavio.clip.commom.beans;

public interface FlingListener {
    void onFileItem(FileEntry entry);
}
