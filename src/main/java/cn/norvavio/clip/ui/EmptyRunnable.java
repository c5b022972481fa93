/*
 * Does nothing; toggleSection hands it to expand where no follow-up step is needed.
 */
package cn.norvavio.clip.ui;

class EmptyRunnable implements Runnable {
    final UserGuideDialog dialog;

    EmptyRunnable(UserGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
    }
}
