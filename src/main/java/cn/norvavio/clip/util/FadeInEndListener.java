/*
 * Animation listener for AnimationUtil.fadeIn that runs its stored Runnable when the animation
 * ends and ignores start and repeat; a null Runnable means nothing runs.
 */
package cn.norvavio.clip.util;

import android.view.animation.Animation;

final class FadeInEndListener implements Animation.AnimationListener {
	final Runnable runnable;
	
	FadeInEndListener(Runnable runnable) {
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
