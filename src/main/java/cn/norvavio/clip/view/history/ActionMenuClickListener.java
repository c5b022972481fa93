/*
 * "Learn more" on the empty history: hides the panel and opens the guide of the main screen.
 */
package cn.norvavio.clip.view.history;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;

class ActionMenuClickListener implements View.OnClickListener {

	final FormClipHistory form;

	ActionMenuClickListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onClick(View v) {
		ClipApp.getInstance().pendingUiAction = PendingAction.LEARNMORE;
		form.cloudPanel.hideMain();
		Intent intent = new Intent(form.getContext(), CloudClipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		form.getContext().startActivity(intent);
	}
}
