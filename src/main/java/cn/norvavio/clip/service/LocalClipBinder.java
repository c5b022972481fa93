/*
 * In-process binder implementation. Each call becomes a message to the shared handler, so the work
 * runs on the handler's thread, not the caller's.
 */
package cn.norvavio.clip.service;

import android.os.Message;

class LocalClipBinder extends ClipServiceStub {
    final ServiceComponents components;

    LocalClipBinder (ServiceComponents components) {
        this.components = components;
    }

    @Override
    public void toggleFloat() {
        components.handler.sendEmptyMessage(0);
    }

    @Override
    public void pushClip(String clipId) {
        // Null or empty ids are dropped before anything is queued.
        if (clipId == null || clipId.length() == 0)
            return;

        Message msg = new Message();
        msg.what = 1;
        msg.obj = clipId;
        components.handler.sendMessage(msg);
    }

    @Override
    public boolean isSupportedType(int type) {
        // Any value of 2 or less counts as supported, negatives included; for example, 2 returns
        // true and 3 returns false.
        return type <= 2;
    }

    @Override
    public void sendFile(String path) {
        // Null or empty paths are ignored. The path travels in msg.obj with code 2.
        if (path == null || path.length() == 0) {
            return;
        }

        Message msg = new Message();
        msg.what = 2;
        msg.obj = path;
        components.handler.sendMessage(msg);
    }
}
