/*
 * Adapter that shows each LauncherItem's icon and label in one row. setItems must be called before
 * the list asks for getCount.
 */
package cn.norvavio.clip.view.filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.clip.R;

import java.util.List;

public class LauncherAdapter extends BaseAdapter {

	Context context;

	private List items;

	public LauncherAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Inflates a new row on every call; getView passes no convertView here, so rows are never
	 * reused.
	 */
	public View createItemView(int position) {
		View view = LayoutInflater.from(this.context).inflate(R.layout.documents_filebrowser_launcher_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.documents_filebrowser_launcher_image);
		TextView textView = (TextView) view.findViewById(R.id.documents_filebrowser_launcher_text);
		imageView.setImageDrawable(((LauncherItem) this.items.get(position)).icon);
		textView.setText(((LauncherItem) this.items.get(position)).label);
		
		return view;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position);
	}
}
