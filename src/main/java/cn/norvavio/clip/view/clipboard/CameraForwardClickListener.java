/*
 * Add-clip button of the camera panel: hides the toast, then forwards the click to the add-clip
 * listener the form gave.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class CameraForwardClickListener implements View.OnClickListener {

	final SystemClipCamera camera;

	CameraForwardClickListener(SystemClipCamera c) {
		camera = c;
	}

	@Override
	public void onClick(View v) {
		camera.hideToast();
		if (camera.addClipClickListener != null) {
			camera.addClipClickListener.onClick(v);
		}
	}
}
