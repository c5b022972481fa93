/*
 * Final closing step. It hides downloadContentLayout, switches the arrow back to the up image,
 * removes the black_bg overlay and fades the text view back in.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.util.AnimationUtil;

class HidePanelEndRunnable implements Runnable {
    final HidePanelStepRunnable owner;

    HidePanelEndRunnable(HidePanelStepRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.main.downloadContentLayout.setVisibility(View.GONE);
        ((ImageView) owner.owner.main.bottomDownloadView.findViewById(R.id.arrow)).setBackgroundResource(R.drawable.up);
        owner.owner.main.rootView.findViewById(R.id.black_bg).setVisibility(View.GONE);
        owner.owner.view.startAnimation(AnimationUtil.fadeIn(new ShowViewRunnable(this)));
        // titleAnimating is cleared as soon as the fade-in starts, not when ShowViewRunnable runs.
        owner.owner.main.titleAnimating = false;
        owner.owner.main.currentIndex = 0;
    }
}
