/*
 * Keeps the toast's animating flag true while its hide animation runs. When the animation ends, it
 * passes GONE to TopBarToast.applyVisibility and then clears the flag.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;
import android.view.animation.Animation;

class TopBarToastHideAnimationListener implements
	android.view.animation.Animation.AnimationListener {

    final TopBarToast toast;

    TopBarToastHideAnimationListener(TopBarToast topBarToast) {
	super();
	toast = topBarToast;
    }

    public void onAnimationEnd(Animation animation) {
	TopBarToast.applyVisibility(toast, View.GONE);
	toast.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
	toast.animating = true;
    }

}
