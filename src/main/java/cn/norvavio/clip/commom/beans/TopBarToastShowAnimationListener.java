/*
 * Keeps the toast's animating flag true from the start to the end of its show animation. Unlike
 * the hide listener, it changes nothing else when the animation ends.
 */
package cn.norvavio.clip.commom.beans;

import android.view.animation.Animation;

class TopBarToastShowAnimationListener implements
	android.view.animation.Animation.AnimationListener {

    final TopBarToast toast;

    TopBarToastShowAnimationListener(TopBarToast topBarToast) {
	super();
	toast = topBarToast;
    }

    public void onAnimationEnd(Animation animation) {
	toast.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
	toast.animating = true;
    }

}
