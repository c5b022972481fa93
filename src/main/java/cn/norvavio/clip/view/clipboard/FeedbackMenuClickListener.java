/*
 * Feedback item of the "more" menu: closes the menu, then sends the feedback mail.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class FeedbackMenuClickListener implements View.OnClickListener {

	final SystemClipContent content;

	FeedbackMenuClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.dismissEditMenu();
		content.sendFeedback();
	}
}
