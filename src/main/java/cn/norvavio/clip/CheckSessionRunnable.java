/*
 * Removes the activity's pending sign-timeout task from the main view. If the client is not logged
 * in, it then posts BottomSignRunnable to switch the bottom bar to its sign status.
 */
package cn.norvavio.clip;

import cn.norvavio.cloud.CloudClient;

class CheckSessionRunnable implements  Runnable {
    final CloudClipActivity activity;
    final CloudClient client;
    CheckSessionRunnable(CloudClipActivity a, CloudClient c) {
        activity = a;
        client = c;
    }

    @Override
    public void run() {
        activity.mainView.removeCallbacks(activity.signTimeoutTask);
        if (!client.isLoggedIn()) {
            activity.mainView.post(new BottomSignRunnable(this));
        }
    }
}
