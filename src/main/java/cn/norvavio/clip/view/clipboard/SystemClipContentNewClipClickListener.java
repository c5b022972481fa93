/*
 * Hides the toast, then forwards the click to the content's add-clip listener. The analytics event
 * is sent only when that listener is set.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.util.AnalyticsTracker;

class SystemClipContentNewClipClickListener implements View.OnClickListener {
	final SystemClipContent content;

	SystemClipContentNewClipClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.hideToast();
		if (content.addClipClickListener != null) {
			content.addClipClickListener.onClick(v);
			AnalyticsTracker.sendClickEvent(content.getContext(),
					"float window_new_clip_clicked");
		}

	}
}
