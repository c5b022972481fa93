/*
 * Runs on its own thread: pushes the clip through the clip service, which reports the outcome as
 * clip events.
 */
package cn.norvavio.clip.view.clipboard;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudItem;

class PushClipTask implements Runnable {

	final CloudItem item;

	PushClipTask(SystemClipContent_SendView v, CloudItem i) {
		item = i;
	}

	@Override
	public void run() {
		CloudConnection.getInstance().getClipService().uploadItem(item);
	}
}
