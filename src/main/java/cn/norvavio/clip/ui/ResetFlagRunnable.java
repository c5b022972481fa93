/*
 * Clears main's titleAnimating flag; it is passed to the last expand of the opening chain.
 */
package cn.norvavio.clip.ui;

class ResetFlagRunnable implements Runnable {
    final ShowArrowRunnable owner;

    ResetFlagRunnable(ShowArrowRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.main.titleAnimating = false;
        owner.owner.main.currentIndex = 0;
    }
}
