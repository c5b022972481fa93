/*
 * Caches the child views of one row so a recycled row can be bound again without searching for
 * them. viewType records the layout resource the row was inflated from.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class FileItemViewHolder {

	public ImageView iconView;
	public TextView modifiedDateView;
	public TextView sizeView;
	public TextView nameView;
	public ViewGroup buttonContainer;
	public int viewType;
	public ImageView selectedIcon;
	public View rootView;
	final FileListAdapter adapter;

	FileItemViewHolder(FileListAdapter fileListAdapter) {
		super();
		adapter = fileListAdapter;
	}
}
