/*
 * Each ACTION_LOCALE_CHANGED broadcast is forwarded to KApp.onLocaleChanged, which reloads the UI
 * language and notifies listeners.
 */
package cn.norvavio.clip.commom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocaleChangeReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        this.application.onLocaleChanged();
    }

    LocaleChangeReceiver(KApp app) {
        super();
        this.application = app;
    }

    final KApp application;
}
