/*
 * Adapter for the local list in delete mode that draws each clip with a checkbox whose state comes
 * from the host ClipHistroy's items list. Binding also keeps the host's animatingViews in step
 * with the checked rows, which FormClipHistory later slides out.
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

public class ClipDeleteAdapter extends ArrayAdapter {
    protected LayoutInflater inflater;
    protected ClipHistroy history;

    public ClipDeleteAdapter(ClipHistroy host, Context context) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
        this.history = host;
    }

    protected View createItemView(int position, ViewGroup parent) {
        // Inflated without a parent, producing a fresh view for every row.
        return this.inflater.inflate(R.layout.clip_list_item_delete, null);
    }

    protected void bindItemView(int position, View row) {
        CloudItem item = (CloudItem) getItem(position);
        if (item != null) {
            ((TextView) row.findViewById(R.id.clip_item_text)).setText(item.getPath());
            ImageView docImg = (ImageView) row.findViewById(R.id.doc_img);
            // Only file items show a file icon, and hasLocalFile picks which icon variant
            // ShareHelper returns.
            if (item.isFile()) {
                if (item.hasLocalFile()) {
                    docImg.setImageResource(ShareHelper.getFileIconRes(item.getPath(), true));
                } else {
                    docImg.setImageResource(ShareHelper.getFileIconRes(item.getPath(), false));
                }
                docImg.setVisibility(View.VISIBLE);
            } else {
                docImg.setVisibility(View.GONE);
            }
            ImageView checkbox = (ImageView) row.findViewById(R.id.delete_cb);
            if (this.history.items.contains(item)) {
                if (!this.history.animatingViews.contains(row)) {
                    this.history.animatingViews.add(row);
                }
                // The checked flag passed to LocalCheckboxListener matches the checkbox image set
                // just below.
                row.setOnClickListener(new LocalCheckboxListener(this, position, checkbox, true, row));
                checkbox.setImageResource(R.drawable.btn_checkbox_on);
            } else {
                this.history.animatingViews.remove(row);
                row.setOnClickListener(new LocalCheckboxListener(this, position, checkbox, false, row));
                checkbox.setImageResource(R.drawable.btn_checkbox);
            }
            // The row's view id holds its adapter position.
            row.setId(position);
        }
    }

    public void setItems(CloudItem[] items) {
        if (items != null) {
            // Change notifications are off, so clear and add do not each redraw; callers set the
            // adapter afterwards, which rebinds the rows. A null array leaves the current items in
            // place.
            setNotifyOnChange(false);
            clear();
            for (CloudItem item : items) {
                add(item);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again, so a checked row stays in animatingViews once.
        View view = convertView != null ? convertView : createItemView(position, parent);
        bindItemView(position, view);
        return view;
    }
}
