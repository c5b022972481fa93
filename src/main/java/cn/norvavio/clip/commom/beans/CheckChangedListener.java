/*
 * Told when a check box in a CustomFileListView row changes, with the button, the row's entry and
 * the new state.
 */
package cn.norvavio.clip.commom.beans;

import android.widget.CompoundButton;

public interface CheckChangedListener {
    void onItemCheckedChanged(CompoundButton button, FileEntry entry, boolean checked);
}
