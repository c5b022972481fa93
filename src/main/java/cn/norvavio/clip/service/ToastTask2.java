/*
 * Shows a long toast from a worker thread. Looper.prepare gives the thread the looper a Toast
 * needs, and Looper.loop then keeps the thread serving it.
 */
package cn.norvavio.clip.service;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

class ToastTask2 implements Runnable {
    final ShareHelper owner;
    final Context context;
    final int msgId;

    ToastTask2(ShareHelper service, Context context, int msgId) {
        this.owner = service;
        this.context = context;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_LONG);
        toast.show();
        Looper.loop();
    }
}
