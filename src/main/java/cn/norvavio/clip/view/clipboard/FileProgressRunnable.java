/*
 * Captures a position and an animation flag and passes them to updateProgress when run, so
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
	final boolean animated;
	final int position;

	FileProgressRunnable(SystemClipContent c, int p, boolean a) {
		content = c;
		position = p;
		animated = a;
	}

	@Override
	public void run() {
		content.updateUiForClip(position, animated);
	}
}
