/*
 * Shows product prices in a list, one row per ProductInfo, with the price and a description whose
 * free count is coloured. The description is a format string filled with the product value, and
 * the inserted number is then located again so the colour span can be applied.
 */
package com.norvavio.clip.billing;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.model.ProductInfo;

public class PriceAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView index this array directly, so it must not be null.
     */
    private ProductInfo[] rules;
    private Context context;
    private LayoutInflater inflater;

    public PriceAdapter(Context context, ProductInfo[] rules) {
        super();
        this.context = context;
        this.rules = rules;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.rules.length;
    }

    @Override
    public Object getItem(int position) {
        return this.rules[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the array order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceViewHolder priceViewHolder = null;
        // Rows are recycled: a view is inflated and its TextViews cached in a PriceViewHolder tag
        // only when convertView is null.
        if (convertView == null) {
            priceViewHolder = new PriceViewHolder();
            convertView = inflater.inflate(R.layout.clip_price_item, null);
            priceViewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
            priceViewHolder.detailView = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(priceViewHolder);
        } else {
            priceViewHolder = (PriceViewHolder) convertView.getTag();
        }
        priceViewHolder.priceView.setText(rules[position].getPrice());
        String format = rules[position].getDescription();
        String freeCount = rules[position].getValue();

        // Falls back to 100 when the value does not parse as an integer.
        int count = 100;
        try {
            count = Integer.valueOf(freeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: the description Get %d free with the value 50 becomes Get 50 free. indexOf
        // finds 50 at index 4, so characters 4 to 6 are coloured.
        format = String.format(format, count);
        SpannableStringBuilder spb = new SpannableStringBuilder(format);
        int start = format.indexOf(freeCount);
        spb.setSpan(new ForegroundColorSpan(0xFFFF7200), start, freeCount.length() + start, Spannable
            .SPAN_EXCLUSIVE_EXCLUSIVE);
        priceViewHolder.detailView.setText(spb);
        return convertView;
    }
}
