/*
 * Captures a progress and an uploading flag and passes them to updateProgress when run, so
 * progress updates can be posted for later.
 */
package cn.norvavio.clip.view.clipboard;

/**
 * <br>
 * 回调接口Runnable事件<br>
 * 
 */
class FileProgressRunnable implements Runnable {
	final SystemClipContent content;
	final boolean uploading;
	final int progress;

	FileProgressRunnable(SystemClipContent c, int p, boolean a) {
		content = c;
		progress = p;
		uploading = a;
	}

	@Override
	public void run() {
		content.updateProgress(progress, uploading);
	}
}
