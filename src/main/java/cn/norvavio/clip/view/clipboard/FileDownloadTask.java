/*
 * Downloads a file clip through the clip service; the service reports progress and the result as
 * clip events.
 */
package cn.norvavio.clip.view.clipboard;

import cn.norvavio.clipsdk.CloudItem;

class FileDownloadTask implements Runnable {

	final SystemClipContent_FileView fileView;
	final CloudItem item;

	FileDownloadTask(SystemClipContent_FileView v, CloudItem i) {
		fileView = v;
		item = i;
	}

	@Override
	public void run() {
		fileView.clipSession.downloadItem(item);
	}
}
