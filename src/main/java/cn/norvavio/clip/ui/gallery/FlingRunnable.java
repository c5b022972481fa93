/*
 * Moves the gallery's children by a given distance over time with a Scroller: each frame passes
 * the step to trackScrollDelta, and at the end the gallery centres its selected child again
 * (scrollIntoSlots) and the optional end callback runs.
 */
package cn.norvavio.clip.ui.gallery;

import android.widget.Scroller;

class FlingRunnable implements Runnable {

    final MyGallery owner;
    final Scroller scroller;
    private int lastFlingX;
    private Runnable endCallback;

    FlingRunnable(MyGallery owner) {
        this.owner = owner;
        scroller = new Scroller(owner.getContext());
    }

    /**
     * Scrolls the children by distance pixels (positive moves them right) over the gallery's
     * animation duration.
     */
    void fling(int distance) {
        startFling(distance, null, owner.animationDuration);
    }

    /**
     * Scrolls the children by distance pixels over duration ms, then runs onEnd if given.
     */
    void startFling(int distance, Runnable onEnd, int duration) {
        if (distance == 0) {
            return;
        }
        owner.removeCallbacks(this);
        endCallback = onEnd;
        lastFlingX = 0;
        scroller.startScroll(0, 0, -distance, 0, duration);
        owner.postOnAnimation(this);
    }

    void stop(boolean scrollIntoSlots) {
        owner.removeCallbacks(this);
        endFling(scrollIntoSlots);
    }

    private void endFling(boolean scrollIntoSlots) {
        scroller.forceFinished(true);
        Runnable callback = endCallback;
        endCallback = null;
        if (scrollIntoSlots) {
            owner.scrollIntoSlots();
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void run() {
        if (owner.itemCount == 0) {
            endFling(true);
            return;
        }
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int delta = lastFlingX - x;
        // One frame never moves the children by more than the gallery's inner width.
        int limit = owner.getWidth() - owner.getPaddingLeft() - owner.getPaddingRight() - 1;
        if (limit > 0) {
            delta = Math.max(-limit, Math.min(limit, delta));
        }
        owner.trackScrollDelta(delta);
        lastFlingX -= delta;
        if (more) {
            owner.postOnAnimation(this);
        } else {
            endFling(true);
        }
    }
}
