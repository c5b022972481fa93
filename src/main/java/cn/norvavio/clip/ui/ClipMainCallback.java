/*
 * The cloud result string is dropped. Only the client is handed to the LoginSuccessTask that
 * CloudClipMain.post receives.
 */
package cn.norvavio.clip.ui;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudListener;

/** Posts the cloud result back to CloudClipMain's thread. */
class ClipMainCallback implements CloudListener {
	final CloudClipMain clipMain;

	ClipMainCallback(CloudClipMain clipMain) {
		this.clipMain = clipMain;
	}

	@Override
	public void onResult(CloudClient client, String result) {
		clipMain.post(new LoginSuccessTask(this, client));
	}
}
