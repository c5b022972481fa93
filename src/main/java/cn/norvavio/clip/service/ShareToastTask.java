/*
 * Shows a long toast from a worker thread. Looper.prepare gives the thread the looper a Toast
 * needs, and Looper.loop then keeps the thread serving it until the looper quits once the long
 * toast has had its time.
 */
package cn.norvavio.clip.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class ShareToastTask implements Runnable {
    final ShareHelper owner;
    final Context context;
    final int msgId;

    ShareToastTask(ShareHelper owner, Context context, int msgId) {
        this.owner = owner;
        this.context = context;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_LONG);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        }, 5000);
        Looper.loop();
    }
}
