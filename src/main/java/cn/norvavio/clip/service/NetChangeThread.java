/*
 * Background thread that runs one RuleSyncer sync with both boolean flags true, keeping that work
 * off the caller's thread.
 */
package cn.norvavio.clip.service;

import android.content.Context;
import com.norvavio.clip.billing.RuleSyncer;

class NetChangeThread extends Thread {
    final NetReceiver receiver;
    final Context context;

    NetChangeThread(NetReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        new RuleSyncer(context, true, true).sync();
    }
}
