/*
 * Logs the scan click and dismisses the root window before calling openQRCode on the content.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.util.AnalyticsTracker;

class SystemClipContentScanClickListener implements View.OnClickListener {

	final SystemClipContent content;

	SystemClipContentScanClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		AnalyticsTracker.sendClickEvent(content.getContext(),
				"qrcode_scan_button_cliked");
		content.rootWindow.dismissWindow();
		content.openQRCode();

	}
}
