/*
 * Rechecks the gallery selection. If it is not position 3, it logs the current position and
 * scrolls to child 3 again; otherwise nothing happens.
 */
package cn.norvavio.clip.ui;

import cn.norvavio.util.Logger;

class ScrollToPositionRunnable implements Runnable {
    final CloudClipMain main;

    ScrollToPositionRunnable(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        if (main.gallery.getSelectedPosition() != 3) {
            Logger.info(CloudClipMain.TAG, "scrollToChild2 twice:pos:3 selected:" + main.gallery.getSelectedPosition());
            main.gallery.scrollToChild(3);
        }
    }
}
