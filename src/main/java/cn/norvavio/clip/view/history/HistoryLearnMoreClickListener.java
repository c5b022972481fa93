/*
 * "Learn more" on the empty history: hides the panel and opens the guide of the main screen.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.view.FormCloud;

class HistoryLearnMoreClickListener implements View.OnClickListener {

	final FormClipHistory form;

	HistoryLearnMoreClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		form.cloudPanel.hideMain();
		FormCloud.openMainScreen(form.getContext(), PendingAction.LEARNMORE);
	}
}
