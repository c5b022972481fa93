/*
 * Dialog content listing file-manager choices. It inflates a layout, fills its ListView through
 * LauncherAdapter with the given LauncherItem list, and passes clicks to ListItemClickListener,
 * which receives this view and, through the public files field, the owning SDCardFiles.
 */
package cn.norvavio.clip.view.filelist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.clip.R;

import java.util.List;

public class SDCardLauncherList extends LinearLayout {

	List items;

	public SDCardFiles files;

	private View view;

	private LauncherAdapter adapter;

	private ListView listView;

	public SDCardLauncherList(SDCardFiles files, List items) {
		super(files.context);
		init(files, items);
	}

	private void init(SDCardFiles files, List items) {
		this.files = files;
		this.items = items;
		view = LayoutInflater.from(this.files.getContext()).inflate(
				R.layout.documents_filebrowser_launcher, null);
		this.listView = (ListView) this.view.findViewById(R.id.applauncher_list);
		this.listView.setCacheColorHint(0);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.listView
				.setOnItemClickListener(new ListItemClickListener(
						this));
		this.adapter = new LauncherAdapter(files.context);
		// The adapter keeps the same list object the caller built.
		this.adapter.setItems(this.items);
		this.listView.setAdapter(this.adapter);

		this.addView(view);

	}
}
