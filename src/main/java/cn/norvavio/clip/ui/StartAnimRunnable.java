/*
 * Makes the first step's text view visible, reaching it through ShowArrowRunnable's owner; it is
 * passed to fadeIn.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class StartAnimRunnable implements Runnable {
    final ShowArrowRunnable owner;

    StartAnimRunnable(ShowArrowRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.view.setVisibility(View.VISIBLE);
    }
}
