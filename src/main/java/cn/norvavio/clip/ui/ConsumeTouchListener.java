/*
 * Touch listener that returns true for every event, so the login loading overlay swallows touches
 * meant for the views beneath it.
 */
package cn.norvavio.clip.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final LoginWebDialog owner;

	ConsumeTouchListener(LoginWebDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
