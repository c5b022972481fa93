/*
 * Animation listener for AnimationUtil.fadeOut that runs its stored Runnable when the animation
 * ends and ignores start and repeat; a null Runnable means nothing runs.
 */
package cn.norvavio.clip.util;

import android.view.animation.Animation;

final class FadeOutEndListener implements Animation.AnimationListener {
	final Runnable runnable;
	FadeOutEndListener(Runnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (runnable != null) {
			runnable.run();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
