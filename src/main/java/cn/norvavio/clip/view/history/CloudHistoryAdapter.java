/*
 * Adapter for the cloud list in History mode. Each row shows the clip text, a file icon for file
 * items, a tap target on its left area and an arrow that opens an action menu. Row and menu
 * listeners carry the row position back to this adapter, which resolves it through getClipItem.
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

import java.util.List;

public class CloudHistoryAdapter extends ArrayAdapter {
    ArrowPopup actionMenu;
    CloudHistroy cloudList;
    protected LayoutInflater inflater;
    protected List items;

    public CloudHistoryAdapter(Context context, List items, CloudHistroy cloudList) {
        // The same list backs ArrayAdapter and the items field; getCount and getItem read the
        // field.
        super(context, 0, items);
        this.actionMenu = null;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.cloudList = cloudList;
    }

    final View createMenuView(int position) {
        View menu = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.quick_action_item_menu, null);
        menu.findViewById(R.id.share).setOnClickListener(new ShareTextListener(this, position));
        menu.findViewById(R.id.delete).setOnClickListener(new DeleteItemListener(this, position));
        // Send-to and its divider are always hidden; file items also lose share and its divider,
        // leaving only delete.
        menu.findViewById(R.id.send_to).setVisibility(View.GONE);
        menu.findViewById(R.id.horizontal_splite1).setVisibility(View.GONE);
        if (((CloudItem) this.items.get(position)).isFile()) {
            menu.findViewById(R.id.share).setVisibility(View.GONE);
            menu.findViewById(R.id.horizontal_splite2).setVisibility(View.GONE);
        }
        return menu;
    }

    public CloudItem getClipItem(int position) {
        // Throws IndexOutOfBoundsException when position falls outside the list.
        return (CloudItem) this.items.get(position);
    }

    protected void bindView(int position, View row) {
        // Out-of-range positions leave the row unbound.
        if (this.items != null && this.items.size() > position) {
            CloudItem item = (CloudItem) this.items.get(position);
            ImageView docImg = (ImageView) row.findViewById(R.id.doc_img);
            TextView textView;
            if (item.isFile()) {
                if (item.hasLocalFile()) {
                    docImg.setImageResource(ShareHelper.getFileIconRes(item.getPath(), true));
                } else {
                    docImg.setImageResource(ShareHelper.getFileIconRes(item.getPath(), false));
                }
                docImg.setVisibility(View.VISIBLE);
                textView = (TextView) row.findViewById(R.id.clip_item_text);
                textView.setText(item.getPath());
            } else {
                docImg.setVisibility(View.GONE);
                textView = (TextView) row.findViewById(R.id.clip_item_text);
                textView.setText(item.getPath());
            }
            row.findViewById(R.id.left_area).setOnClickListener(new CloudItemClickListener(this, position));
            View itemMenu = row.findViewById(R.id.clip_item_menu_background);
            ImageView imgMenu = (ImageView) row.findViewById(R.id.clip_item_menu);
            itemMenu.setOnClickListener(new CloudMenuOpenListener(this, position, imgMenu));
            // The arrow is reset to its normal image on every bind because rows are reused.
            imgMenu.setImageResource(R.drawable.f_history_arrow_normal);
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getClipItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, and a new one is inflated only when convertView is null.
            convertView = this.inflater.inflate(R.layout.clip_list_item, null);
        }
        bindView(position, convertView);
        return convertView;
    }
}
