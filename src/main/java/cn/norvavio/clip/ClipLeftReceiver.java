/*
 * Receiver of "cn.norvavio.clip.update_clip_left" (sent after a clip is sent): the clips left are
 * reloaded from the server into the main screen's popup.
 */
package cn.norvavio.clip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.clip.ui.CloudClipMain;

class ClipLeftReceiver extends BroadcastReceiver {
    final CloudClipMain mainView;

    ClipLeftReceiver(CloudClipMain mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mainView.loadClipsLeft(true);
    }
}
