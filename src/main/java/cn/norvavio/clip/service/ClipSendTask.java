/*
 * Worker task that first syncs billing rules and then sends one clip through the cloud clip
 * service, both off the handler thread.
 */
package cn.norvavio.clip.service;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudItem;
import com.norvavio.clip.billing.RuleSyncer;

class ClipSendTask implements Runnable {
    final ClipMessageHandler handler;
    final CloudItem clip;
    ClipSendTask(ClipMessageHandler handler, CloudItem clip) {
        this.handler = handler;
        this.clip = clip;
    }

    @Override
    public void run() {
        // Reaches the application context through the handler's service reference.
        new RuleSyncer(handler.service.getApplicationContext(), false, true).sync();
        CloudConnection.getInstance().getClipService().uploadItem(this.clip);
    }
}
