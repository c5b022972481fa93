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

public class CloudList extends ListView {
    /**
     * Row height in pixels, rounded up and applied to every row regardless of its content.
     */
    private double itemHeight = Math.ceil((double) getContext().getResources().getDimension(R.dimen.cloud_item_height));

    public CloudList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            float f = 0.0f;
            for (int i = 0; i < count; i++) {
                f = (float) (((double) f) + this.itemHeight);
            }
            // Example: three 48 px rows with a 2 px divider give 144 + 4 = 148, then rounding
            // half-up (mode 4) and the extra divider for three or fewer rows make 150; an empty
            // adapter gives -2 + 2 = 0.
            f += (float) (getDividerHeight() * (adapter.getCount() - 1));
            int h = new BigDecimal((double) f).setScale(0, 4).intValue();
            if (adapter.getCount() <= 3) {
                h += getDividerHeight();
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }
}
