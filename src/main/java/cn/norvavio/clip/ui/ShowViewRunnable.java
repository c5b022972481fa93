/*
 * Makes HidePanelRunnable's text view visible, reaching it through the owner chain; it is passed
 * to the closing chain's fadeIn.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final HidePanelEndRunnable owner;

    ShowViewRunnable(HidePanelEndRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.view.setVisibility(View.VISIBLE);
    }
}
