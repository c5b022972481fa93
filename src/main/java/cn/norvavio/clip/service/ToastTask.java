package cn.norvavio.clip.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Runnable that shows a long toast for a string resource from a background thread.
 */
class ToastTask implements Runnable {

    final KingsoftClipService service;
    final Context context;
    final int resId;
    ToastTask(KingsoftClipService service, Context context, int resId) {
        this.service = service;
        this.context = context;
        this.resId = resId;
    }

    @Override
    public void run() {
        // Toast needs a Looper on the calling thread. prepare creates one, and loop then
        // dispatches the toast's messages, blocking this thread until the looper quits once the
        // long toast has had its time.
        Looper.prepare();
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        }, 5000);
        Looper.loop();
    }
}
