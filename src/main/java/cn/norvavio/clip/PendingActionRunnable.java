/*
 * Always shows the bottom sign first, then performs at most one deferred action stored on the app
 * object. LOGIN opens the login page and hides the sign, while LEARNMORE and SETTINGS open their
 * own pages. Each handled action resets the field to NONE so it runs only once, and NONE changes
 * nothing.
 */
package cn.norvavio.clip;

class PendingActionRunnable implements Runnable {
    final CloudClipActivity activity;
    PendingActionRunnable(CloudClipActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.mainView.showBottomSign();
        if (ClipApp.getInstance().pendingUiAction == PendingAction.LOGIN) {
            activity.mainView.showLoginPage();
            activity.mainView.setSignVisible(false);
            ClipApp.getInstance().pendingUiAction = PendingAction.NONE;
        } else if (ClipApp.getInstance().pendingUiAction == PendingAction.LEARNMORE) {
            activity.mainView.showLearnMore();
            ClipApp.getInstance().pendingUiAction = PendingAction.NONE;
        } else if (ClipApp.getInstance().pendingUiAction == PendingAction.SETTINGS) {
            activity.mainView.showSettings();
            ClipApp.getInstance().pendingUiAction = PendingAction.NONE;
        }
    }
}
