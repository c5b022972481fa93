/*
 * Broadcast receiver that logs every broadcast it gets and, when a ClipActionListener is attached,
 * passes the intent's action string to it.
 */
package cn.norvavio.clip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ClipRefreshReceiver extends BroadcastReceiver {
    private ClipActionListener listener;

    public ClipRefreshReceiver(ClipActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("clip","receive message");
        if (listener != null) {
            listener.onActionReceived(intent.getAction());
        }
    }

}
