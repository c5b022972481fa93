/*
 * Carries out binder requests on the handler thread: it toggles the float window, or shares a clip
 * or a file through ShareHelper. Unknown codes are ignored.
 */
package cn.norvavio.clip.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ServiceMessageHandler extends Handler {
    final ServiceComponents components;

    ServiceMessageHandler (ServiceComponents components) {
        this.components = components;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // An opened window is dismissed; otherwise it is toggled and its panel reset.
                if (components.service.getFloatWindow().isOpened()) {
                    components.service.getFloatWindow().dismiss();
                } else {
                    components.service.resetFloatWindow();
                }
                break;
            case 1:
                // msg.obj must be non-null. Text clips are shared with the file flag false.
                String clipId = msg.obj.toString();
                ShareHelper.getInstance().share(components.service, clipId, false);
                break;
            case 2:
                Log.e("clip", "MessageType_SendFile");
                // Same share call with the file flag true; here obj holds the path given to
                // sendFile.
                String fileClipId = msg.obj.toString();
                ShareHelper.getInstance().share(components.service, fileClipId, true);
                break;

        }

    }

}
