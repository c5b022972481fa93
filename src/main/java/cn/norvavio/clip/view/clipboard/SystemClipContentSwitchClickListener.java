/*
 * Swaps which menu view is visible and shows the edit popup again at the stored offsets. The width
 * limit is applied to the new view before it becomes visible.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class SystemClipContentSwitchClickListener implements View.OnClickListener {

	final SystemClipContent content;
	final int xOff;
	final int yOff;
	final View viewToDisplay;
	final View viewToHide;

	SystemClipContentSwitchClickListener(SystemClipContent c, View v, View h,
			int x, int y) {
		content = c;
		viewToDisplay = v;
		viewToHide = h;
		xOff = x;
		yOff = y;
	}

	@Override
	public void onClick(View v) {
		content.limitMenuWidth(viewToDisplay);
		viewToHide.setVisibility(View.GONE);
		viewToDisplay.setVisibility(View.VISIBLE);
		content.editMenuPopup.showAtPoint(xOff, yOff);
	}
}
