/*
 * Posted shortly after a scroll starts while selection callbacks are held back: releases the hold
 * and reports the current selection.
 */
package cn.norvavio.clip.ui.gallery;

class UnlockRunnable implements Runnable {

    final MyGallery owner;

    UnlockRunnable(MyGallery owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.selectionPending = false;
        owner.selectionChanged();
    }
}
