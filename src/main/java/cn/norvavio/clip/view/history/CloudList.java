/*
 * Measures itself to the height of all its rows rather than to the space offered, using a fixed
 * row height plus dividers.
 */
package cn.norvavio.clip.view.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.norvavio.clip.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CloudList extends ListView {
    /**
     * Row height in pixels, rounded up and applied to every row regardless of its content.
     */
    private double itemHeight = Math.ceil(getContext().getResources().getDimension(R.dimen.cloud_item_height));

    public CloudList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            float totalHeight = 0.0f;
            for (int i = 0; i < count; i++) {
                totalHeight = (float) (totalHeight + this.itemHeight);
            }
            // Example: three 48 px rows with a 2 px divider give 144 + 4 = 148, then rounding
            // half-up and the extra divider for three or fewer rows make 150; an empty
            // adapter gives -2 + 2 = 0.
            totalHeight += getDividerHeight() * (adapter.getCount() - 1);
            int height = new BigDecimal(totalHeight).setScale(0, RoundingMode.HALF_UP).intValue();
            if (adapter.getCount() <= 3) {
                height += getDividerHeight();
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
