/*
 * Told when a row of a CustomFileListView is clicked, with the list, the row's entry and its
 * position.
 */
package cn.norvavio.clip.commom.beans;

public interface FileItemClickListener {
    void onFileItemClick(CustomFileListView list, FileEntry entry, int position);
}
