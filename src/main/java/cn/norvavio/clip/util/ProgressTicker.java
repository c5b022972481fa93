/*
 * Holds the state of one counting display on a TextView and posts itself to a Handler with what 0
 * and itself as obj, so the handler can read the current, step and end values and advance the
 * text. The tag tells the handler which ticker a message belongs to, and setCurrent lets the
 * handler store progress back.
 */
package cn.norvavio.clip.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class ProgressTicker {
	private TextView textView;
	private int startValue;
	private int endValue;
	private int stepSize;
	private int current;
	private int stepCount;
	private Handler handler;
	private String text;
	private int tag;

	public ProgressTicker(TextView tv, String text,
			Handler callback, int start, int end, int bars, int tag) {
		textView = tv;
		startValue = start;
		endValue = end;
		handler = callback;
		stepCount = bars;
		this.text = text;

		// When the range is no larger than bars, the step is 1, or -1 when the range is zero or
		// negative. Otherwise it is the range divided by bars, truncated: 0 to 100 in 8 bars gives
		// 12, and a range of 5 in 10 bars gives 1.
		if ((endValue - startValue) <= stepCount) {
			if ((endValue - startValue) > 0) {
				stepSize = 1;
			} else {
				stepSize = -1;
			}
		} else {
			stepSize = (endValue - startValue) / stepCount;
		}

		current = startValue;
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void sendUpdate() {
		Message m = new Message();
		m.what = 0;
		m.obj = this;
		handler.sendMessage(m);
	}

	public TextView getTextView() {
		return textView;
	}

	public int getEndValue() {
		return endValue;
	}

	public int getStepSize() {
		return stepSize;
	}

	public int getCurrent() {
		return current;
	}

	public String getText() {
		return text;
	}
}
