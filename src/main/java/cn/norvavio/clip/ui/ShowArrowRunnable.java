/*
 * Second opening step. It makes the content visible, switches the arrow to the down image, fades
 * the text view in and expands downloadViewContent. StartAnimRunnable is passed to fadeIn and
 * ResetFlagRunnable to expand.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.util.AnimationUtil;

class ShowArrowRunnable implements Runnable {
    final OpenPanelRunnable owner;

    ShowArrowRunnable(OpenPanelRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.main.downloadContentLayout.setVisibility(View.VISIBLE);
        ((ImageView) owner.main.bottomDownloadView.findViewById(R.id.arrow)).setBackgroundResource(R.drawable.down);
        owner.main.downloadViewContent.setVisibility(View.VISIBLE);
        owner.view.startAnimation(AnimationUtil.fadeIn(new StartAnimRunnable(this)));
        owner.main.downloadViewContent.expand(new ResetFlagRunnable(this));
    }
}
