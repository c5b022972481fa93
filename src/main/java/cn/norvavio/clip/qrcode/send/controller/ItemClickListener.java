/*
 * Sends a tapped recent clip: it shows the sending dialog and then hands the item to the presenter
 * as the payload.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.qrcode.send.view.ClipItemListener;
import cn.norvavio.clipsdk.CloudItem;

class ItemClickListener implements ClipItemListener {
    final SendClipController controller;

    ItemClickListener(SendClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClipItemClick(CloudItem item, View view) {
            // A null item is ignored, so no dialog is shown without a payload to send.
            if(item!=null){
                // The dialog is shown before sendPayload, so it is already visible while the send
                // starts.
                controller.presenter.showSendingDialog();
                controller.presenter.sendPayload(item);
            }
    }
}
