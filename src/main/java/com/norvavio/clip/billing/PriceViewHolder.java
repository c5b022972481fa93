/*
 * Caches a row's price and detail TextViews so that recycled rows skip findViewById lookups.
 */
package com.norvavio.clip.billing;

import android.widget.TextView;

class PriceViewHolder {
    TextView priceView;
    TextView detailView;
}
