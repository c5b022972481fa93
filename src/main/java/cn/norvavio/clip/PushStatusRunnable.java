/*
 * Carries a status change and its clip from the session's callback thread to the UI thread, where
 * handlePushResult picks the dialog outcome.
 */
package cn.norvavio.clip;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clip.store.ClipStatus;

class PushStatusRunnable implements Runnable {
    final SDCardFilesActivity activity;
    final ClipStatus action;
    final CloudItem clip;

    PushStatusRunnable(SDCardFilesActivity a, ClipStatus status, CloudItem clip) {
        activity = a;
        action = status;
        this.clip = clip;
    }

    @Override
    public void run() {
        activity.handlePushResult(action, clip);
    }
}
