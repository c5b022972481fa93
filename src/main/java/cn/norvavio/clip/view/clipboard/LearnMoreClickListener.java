/*
 * "Learn more" on the empty clipboard view: hides the form and opens the guide of the main
 * screen.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;

class LearnMoreClickListener implements View.OnClickListener {

	final SystemClipContentEmpty empty;

	LearnMoreClickListener(SystemClipContentEmpty e) {
		empty = e;
	}

	@Override
	public void onClick(View v) {
		ClipApp.getInstance().pendingUiAction = PendingAction.LEARNMORE;
		if (empty.parentCloud != null) {
			empty.parentCloud.hideForm();
		}
		Intent intent = new Intent(empty.getContext(), CloudClipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		empty.getContext().startActivity(intent);
	}
}
