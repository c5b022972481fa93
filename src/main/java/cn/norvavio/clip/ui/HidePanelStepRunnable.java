/*
 * Second closing step. It sets downloadViewContent to GONE and collapses the outer
 * downloadContentLayout, continuing with HidePanelEndRunnable.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class HidePanelStepRunnable implements Runnable {
    final HidePanelRunnable owner;

    HidePanelStepRunnable(HidePanelRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.main.downloadViewContent.setVisibility(View.GONE);
        owner.main.downloadContentLayout.collapse(new HidePanelEndRunnable(this));
    }
}
