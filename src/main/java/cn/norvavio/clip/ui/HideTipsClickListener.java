/*
 * Click handler that hides the GetMoreClipDialog tips panel and then calls the dialog's load.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class HideTipsClickListener implements View.OnClickListener {
	
	final GetMoreClipDialog owner;
	
	HideTipsClickListener(GetMoreClipDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.tipsBody.setVisibility(View.GONE);
		owner.load();
	}
}
