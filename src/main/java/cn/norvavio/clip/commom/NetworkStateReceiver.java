/*
 * Connectivity-change receiver registered by KApp: it tells KApp whether a network is now
 * connected, and KApp passes that on to its connection listeners.
 */
package cn.norvavio.clip.commom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateReceiver extends BroadcastReceiver {

    NetworkStateReceiver(KApp app) {
        super();
        this.application = app;
    }

    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        this.application.dispatchConnected(info != null && info.isConnected());
    }

    final KApp application;
}
