/*
 * Turns the vertical scroll bars off on both the previous and next list views while an animation
 * runs, and back on when it ends. A repeat changes nothing.
 */
package cn.norvavio.clip.commom.beans;

import android.view.animation.Animation;

class FileListScrollAnimationListener implements Animation.AnimationListener {

	final CustomFileListView listView;

	FileListScrollAnimationListener(CustomFileListView fileListView) {
		super();
		listView = fileListView;
	}

	public void onAnimationEnd(Animation animation) {
		listView.prevListView.setVerticalScrollBarEnabled(true);
		listView.nextListView.setVerticalScrollBarEnabled(true);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		listView.prevListView.setVerticalScrollBarEnabled(false);
		listView.nextListView.setVerticalScrollBarEnabled(false);
	}
}
