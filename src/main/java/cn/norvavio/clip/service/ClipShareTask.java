/*
 * Saves the shared content on ShareThread. A file path becomes a file item stored through
 * saveItem, and text becomes a ClipRecord stored the same way. The saved item then goes to
 * dispatchClip for routing to the clip service.
 */
package cn.norvavio.clip.service;

import android.content.Context;
import android.util.Log;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clip.store.ClipRecord;

class ClipShareTask implements Runnable {
    final ShareHelper owner;
    final boolean isFile;
    final String path;
    final Context context;

    ClipShareTask(ShareHelper owner, boolean isFile, String path, Context context) {
        this.owner = owner;
        this.isFile = isFile;
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {
        Log.e("clip", "_sendShare_runalble");
        CloudItem currentClip;
        final CloudClipService clipService = CloudConnection.getInstance().getClipService();
        if (isFile) {
            CloudItem currentFile = CloudItemUtils.createFileItem(path);
            currentClip = CloudConnection.getInstance().getClipService().saveItem(currentFile);
        } else {
            ClipRecord record = CloudItemUtils.createTextItem(path);
            currentClip = CloudConnection.getInstance().getClipService().saveItem(record);
        }
        // The raw path or text goes along as the action string, which is parked as pendingAction
        // while the client is logged out.
        owner.dispatchClip(clipService, context, currentClip, path);
    }
}
