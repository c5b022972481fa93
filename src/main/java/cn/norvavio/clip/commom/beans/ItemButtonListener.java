/*
 * A callback for a click on a row's extra button, given that view and its entry.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;

public interface ItemButtonListener {

	public abstract void onItemButtonClick(View view, FileEntry entry);
}
