/*
 * Every media mount, unmount or shared broadcast is forwarded to KApp.onSdcardStateChanged, which
 * acts only when the storage state has changed.
 */
package cn.norvavio.clip.commom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SdcardReceiver extends BroadcastReceiver {

    SdcardReceiver(KApp app) {
        super();
        this.application = app;
    }

    public void onReceive(Context context, Intent intent) {
        this.application.onSdcardStateChanged();
    }

    final KApp application;
}
