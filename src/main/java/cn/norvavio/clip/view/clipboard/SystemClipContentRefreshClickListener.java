/*
 * On click, dismisses the content's top toast and then asks the root window's window to refresh.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

/**
 * <br>
 * 剪贴刷新<br>
 * 
 */
class SystemClipContentRefreshClickListener implements View.OnClickListener {

	final SystemClipContent content;

	SystemClipContentRefreshClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.topToast.dismiss();
		content.rootWindow.getPanelWindow().refresh();
	}
}
