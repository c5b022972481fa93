/*
 * Reloads the clips-left count from the clip server off the UI thread and stores it. The popup
 * then shows the new count, counted up or down from the cached one when animate is set. When the
 * server can't be reached the cached count stays.
 */
package cn.norvavio.clip.ui;

import android.os.Message;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.util.ProgressTicker;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.util.Logger;

class CountLoadThread extends Thread {
    /**
     * Number of steps of the animated count.
     */
    static final int STEPS = 10;
    final CloudClipMain main;
    final int cachedCount;
    final boolean animate;
    final String format;
    /**
     * The popup text when the load started; a later popup has its own.
     */
    final TextView textView;

    CountLoadThread(CloudClipMain main, int cachedCount, boolean animate, String format) {
        this.main = main;
        this.cachedCount = cachedCount;
        this.animate = animate;
        this.format = format;
        this.textView = main.clipsLeftText;
    }

    @Override
    public void run() {
        int count = cachedCount;
        try {
            QuotaInfo quota = CloudConnection.getInstance().getClipService().getStatus();
            if (quota != null) {
                count = quota.getAllAvailableCount();
                ClipApp.getInstance().getSettings().setClipsLeft(count);
            }
        } catch (Exception e) {
            Logger.error(CloudClipMain.TAG, "load clips left:" + e.getMessage(), e);
        }
        if (animate && count != cachedCount) {
            new ProgressTicker(textView, format, main.handler, cachedCount, count, STEPS, 0).sendUpdate();
        } else {
            Message msg = main.handler.obtainMessage(1, String.format(format, count));
            main.handler.sendMessage(msg);
        }
    }
}
