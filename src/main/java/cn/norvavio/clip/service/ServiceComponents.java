/*
 * Holds the service's binder and a handler. The binder turns calls into messages, and the handler
 * acts on the service.
 */
package cn.norvavio.clip.service;

import android.os.Handler;

public class ServiceComponents {
    private final int MSG_TOGGLE_FLOAT = 0;
    private final int MSG_PUSH_TEXT = 1;
    private final int MSG_SEND_FILE = 2;
    private ClipServiceStub binder;
    KingsoftClipService service;
    /**
     * Built on the thread that constructs this object (the service's field initializer). It takes
     * code 0 for toggle, 1 for push text and 2 for send file.
     */
    Handler handler;

    public ServiceComponents (KingsoftClipService service) {
        binder = new LocalClipBinder(this);
        handler = new ServiceMessageHandler(this);

        this.service = service;
    }

    public ClipServiceStub getBinder () {
        return binder;
    }

}
