/*
 * Adapter for the local list in History mode. Each row shows the clip text, a file icon for file
 * clips, a tap target on its left area that copies the clip, and an arrow that opens an action
 * menu (share, delete).
 */
package cn.norvavio.clip.view.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.ArrowPopup;
import cn.norvavio.clip.service.ShareHelper;
import cn.norvavio.clipsdk.CloudItem;

/**
 * Each row is a CloudItem whose path is shown as its text. Click listeners are rebuilt on every
 * bind so they always carry the row's current position.
 */
public class ClipHistoryAdapter extends ArrayAdapter {
    ArrowPopup actionMenu;
    final ClipHistroy history;
    protected LayoutInflater inflater;

    public ClipHistoryAdapter(ClipHistroy host, Context context) {
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
        this.history = host;
    }

    /**
     * A null array leaves the current rows as they are. With notify-on-change off, clear and add
     * do not redraw the list, so the caller has to call notifyDataSetChanged for the new rows to
     * show. That call also turns notify-on-change back on.
     */
    public void setItems(CloudItem[] items) {
        if (items != null) {
            setNotifyOnChange(false);
            clear();
            for (CloudItem item : items) {
                add(item);
            }
        }
    }

    /**
     * Builds the popup content for one row. The share and delete listeners keep the position given
     * here. The send-to entry and its divider are always hidden.
     */
    final View createMenuView(int position) {
        View menu = this.inflater.inflate(R.layout.quick_action_item_menu, null);
        menu.findViewById(R.id.share).setOnClickListener(new LocalShareListener(this, position));
        menu.findViewById(R.id.delete).setOnClickListener(new LocalDeleteListener(this, position));
        menu.findViewById(R.id.send_to).setVisibility(View.GONE);
        menu.findViewById(R.id.horizontal_splite1).setVisibility(View.GONE);
        // File clips have no text to share.
        if (((CloudItem) getItem(position)).isFile()) {
            menu.findViewById(R.id.share).setVisibility(View.GONE);
            menu.findViewById(R.id.horizontal_splite2).setVisibility(View.GONE);
        }
        return menu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view below is set again because it may still
        // show another clip's state.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.clip_list_item, null);
        }
        CloudItem item = (CloudItem) getItem(position);
        ImageView docImg = (ImageView) convertView.findViewById(R.id.doc_img);
        // Both branches set the icon's visibility, so a recycled file row does not leave its icon
        // on a text clip.
        if (item.isFile()) {
            docImg.setImageResource(ShareHelper.getFileIconRes(item.getPath(), item.hasLocalFile()));
            docImg.setVisibility(View.VISIBLE);
        } else {
            docImg.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.clip_item_text)).setText(item.getPath());
        // Tapping the left area and tapping the menu background are separate targets, so copying
        // and opening the menu never fire together.
        convertView.findViewById(R.id.left_area).setOnClickListener(new LocalItemClickListener(this, position));
        convertView.findViewById(R.id.clip_item_menu_background).setOnClickListener(new LocalMenuOpenListener(this, position));
        ((ImageView) convertView.findViewById(R.id.clip_item_menu)).setImageResource(R.drawable.f_history_arrow_normal);
        return convertView;
    }
}
