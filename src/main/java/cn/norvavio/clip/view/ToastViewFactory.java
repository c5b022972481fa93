/*
 * Builds the small tip views that the clip editor puts into its top tip container.
 */
package cn.norvavio.clip.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.clip.R;

public class ToastViewFactory {

	public static View createTextView(Context context, String text) {
		TextView view = new TextView(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		return view;
	}

	/** The tip shown when the input goes past the length limit. */
	public static View createInputLengthView(Context context) {
		return createTextView(context, context.getString(R.string.over_input_max_length_tips));
	}
}
