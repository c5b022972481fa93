/*
 * Adapter for the cloud list in delete mode: each clip with a checkbox whose state comes from the
 * cloud list's selectedItems, keeping its checkedViews in step with the checked rows.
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
import cn.norvavio.clip.service.ShareHelper;
import cn.norvavio.clipsdk.CloudItem;

import java.util.List;

/**
 * The checked state lives in the cloud list's selectedItems, not in the rows, so it survives a
 * rebuilt row. checkedViews holds the row Views that are currently shown as checked.
 */
public class CloudItemAdapter extends ArrayAdapter {
    protected LayoutInflater inflater;
    CloudHistroy cloudList;

    public CloudItemAdapter(CloudHistroy host, Context context, List items) {
        super(context, 0, items);
        this.inflater = LayoutInflater.from(context);
        this.cloudList = host;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No convertView reuse: a new row is built on every call. So each bind of a checked clip
        // adds a fresh View to checkedViews.
        View row = this.inflater.inflate(R.layout.clip_list_item_delete, null);
        CloudItem item = (CloudItem) getItem(position);
        // A null item gives a blank row with no click listener.
        if (item != null) {
            ((TextView) row.findViewById(R.id.clip_item_text)).setText(item.getPath());
            ImageView docImg = (ImageView) row.findViewById(R.id.doc_img);
            if (item.isFile()) {
                docImg.setImageResource(ShareHelper.getFileIconRes(item.getPath(), item.hasLocalFile()));
                docImg.setVisibility(View.VISIBLE);
            } else {
                docImg.setVisibility(View.GONE);
            }
            ImageView checkbox = (ImageView) row.findViewById(R.id.delete_cb);
            // The checked state comes from selectedItems.contains. For example, a clip already in
            // selectedItems binds with the checkbox on, and its first tap removes it.
            boolean checked = this.cloudList.selectedItems.contains(item);
            if (checked) {
                this.cloudList.checkedViews.add(row);
                checkbox.setImageResource(R.drawable.btn_checkbox_on);
            } else {
                checkbox.setImageResource(R.drawable.btn_checkbox);
            }
            // The listener is given the initial checked state so that its first tap flips from the
            // state this bind shows.
            row.setOnClickListener(new CloudCheckboxListener(this, position, checkbox, checked, row));
        }
        return row;
    }
}
