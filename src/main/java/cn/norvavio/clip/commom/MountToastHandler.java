/*
 * Shows the mount or unmount toast that KApp.onSdcardStateChanged posts after an 800 ms delay. The
 * state string arrives in message.obj, and any other state shows nothing. It uses the application
 * context, so no activity is needed.
 */
package cn.norvavio.clip.commom;

import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import cn.norvavio.clip.R;

class MountToastHandler extends android.os.Handler {

    public void handleMessage(Message message) {
        String state = (String)message.obj;
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            Toast.makeText(this.application.getApplicationContext(), R.string.sdcard_mount, Toast.LENGTH_SHORT).show();
        } else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
            Toast.makeText(this.application.getApplicationContext(), R.string.sdcard_unmount, Toast.LENGTH_SHORT).show();
        }
    }

    MountToastHandler(KApp app) {
        super();
        this.application = app;
    }

    final KApp application;
}
