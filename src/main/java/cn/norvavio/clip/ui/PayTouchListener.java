/*
 * Touch listener that consumes every event, so the payment loading overlay blocks touches to the
 * views under it.
 */
package cn.norvavio.clip.ui;

import android.view.MotionEvent;
import android.view.View;

class PayTouchListener implements View.OnTouchListener {
	
	final PayWebDialog owner;

	PayTouchListener(PayWebDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
