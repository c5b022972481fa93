/*
 * Activity with no layout of its own: on creation it opens the camera through ImagePicker. When a
 * request-code-2 result comes back with RESULT_OK and a captured path, it shares that file through
 * ShareHelper, then finishes on any result.
 */
package cn.norvavio.clip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.norvavio.clip.service.ShareHelper;
import cn.norvavio.clip.view.filelist.ImagePicker;

public class CameraActivity extends ActivityController {

	private void shareFile(String path) {
		ShareHelper.getInstance().share(this, path, true);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				String path = ImagePicker.getLastCapturedPath();
				if (path != null) {
					shareFile(path);
				}
			}
			break;
		}
		Log.w("dy", "callback");
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImagePicker picker = new ImagePicker(this);
		picker.captureImage();
	}
}
