/*
 * "Learn more" on the empty clipboard view: hides the form and opens the guide of the main
 * screen.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.view.FormCloud;

class LearnMoreClickListener implements View.OnClickListener {

	final SystemClipContentEmpty empty;

	LearnMoreClickListener(SystemClipContentEmpty e) {
		empty = e;
	}

	@Override
	public void onClick(View v) {
		if (empty.parentCloud != null) {
			empty.parentCloud.hideForm();
		}
		FormCloud.openMainScreen(empty.getContext(), PendingAction.LEARNMORE);
	}
}
