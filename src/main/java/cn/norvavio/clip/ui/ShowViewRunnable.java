/*
 * Makes HidePanelRunnable's text view visible, reaching it through the owner chain; it is passed
 * to the closing chain's fadeIn.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final ShowPanelStepRunnable owner;

    ShowViewRunnable(ShowPanelStepRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.view.setVisibility(View.VISIBLE);
    }
}
