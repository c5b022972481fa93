/*
 * Calls the main screen's refreshGuide, then dismisses its learn dialog.
 */
package cn.norvavio.clip.ui;

class RefreshRunnable implements Runnable {
    final CloudClipMain main;

    RefreshRunnable(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.refreshGuide();
        main.dismissLearnDialog();
    }
}
