/*
 * One-shot thread behind ClipNotifier.cancelAfterDelay. It sleeps for the given milliseconds, then
 * cancels the notification if delayCancel is still set.
 */
package cn.norvavio.clip.service;

import android.content.Context;

final class NotificationDelayThread extends Thread {

    final long delayTime;
    final Context con;

    NotificationDelayThread(long delayTime, Context con) {
        this.delayTime = delayTime;
        this.con = con;
    }

    @Override
    public void run() {
        try {
            sleep(delayTime);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early; after the trace is printed, the cancel check
            // still runs.
            e.printStackTrace();
        }

        if (ClipNotifier.delayCancel) {
            ClipNotifier.cancelNotification(con);
        }
    }
}
