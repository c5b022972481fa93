/*
 * Refreshes the clip form on its UI thread. The clip service holds it as the form's refreshable
 * and may call refresh from any thread, so that call only posts this task.
 */
package cn.norvavio.clip.view.clipboard;

import cn.norvavio.clip.store.ClipRefreshable;

class FormRefreshTask implements Runnable, ClipRefreshable {

	final FormSystemClip form;

	FormRefreshTask(FormSystemClip f) {
		form = f;
	}

	@Override
	public void refresh() {
		form.onRefresh();
	}

	@Override
	public void run() {
		form.refresh();
	}
}
