/*
 * Connectivity receiver that KingsoftClipService registers for CONNECTIVITY_ACTION. When a network
 * is up again it runs the billing rule sync on a NetChangeThread and, while the clip service's
 * client is signed out, asks the shared cloud connection to sign in again from the stored session.
 */
package cn.norvavio.clip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.clipsdk.CloudClipService;

public class NetReceiver extends BroadcastReceiver {
    final CloudClipService clipService;

    public NetReceiver(CloudClipService clipService) {
        this.clipService = clipService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isNetworkAvailable(context))
            return;
        new NetChangeThread(this, context.getApplicationContext()).start();
        if (clipService != null && !clipService.getClient().isLoggedIn())
            CloudConnection.getInstance().connect();
    }
}
