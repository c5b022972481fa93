/*
 * Builds 300 ms alpha fades, 0 to 1 or 1 to 0, whose listener runs the given Runnable once the
 * animation ends; a null Runnable is allowed and simply skipped.
 */
package cn.norvavio.clip.util;

import android.view.animation.AlphaAnimation;

public class AnimationUtil {
	
	public static AlphaAnimation fadeIn(Runnable runnable) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		animation.setAnimationListener(new FadeInEndListener(runnable));
		return animation;
	}
	public static AlphaAnimation fadeOut(Runnable runnable) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300);
		animation.setAnimationListener(new FadeOutEndListener(runnable));
		return animation;
	}
}
