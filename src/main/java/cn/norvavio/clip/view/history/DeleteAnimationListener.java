/*
 * Once the checked local rows have slid out, their clips are removed from the store and the
 * delete list reloads without them.
 */
package cn.norvavio.clip.view.history;

import android.view.animation.Animation;

import cn.norvavio.clipsdk.CloudItem;

class DeleteAnimationListener implements Animation.AnimationListener {

	final FormClipHistory form;

	DeleteAnimationListener(FormClipHistory f) {
		form = f;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ClipHistroy list = form.localList;
		if (list.items != null) {
			for (int i = 0; i < list.items.size(); i++) {
				form.store.removeItem(((CloudItem) list.items.get(i)).getId());
			}
			list.items.clear();
		}
		list.showClips(ClipHistoryAction.HistoryDelete);
	}
}
