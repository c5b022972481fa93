/*
 * Camera area of the camera panel: hides the form and opens the camera to take the photo the
 * other device asked for.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.CameraActivity;
import cn.norvavio.clip.ClipApp;

class CameraClickListener implements View.OnClickListener {

	final SystemClipCamera camera;

	CameraClickListener(SystemClipCamera c) {
		camera = c;
	}

	@Override
	public void onClick(View v) {
		camera.hideToast();
		if (camera.rootWindow != null) {
			camera.rootWindow.hideForm();
		}
		ClipApp.getInstance().launchActivity(camera.context, CameraActivity.class);
	}
}
