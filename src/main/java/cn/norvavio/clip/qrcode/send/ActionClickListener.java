/*
 * Dialog button handler whose only job is to call the presenter's pull, whichever button index is
 * reported.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
    final SendPresenter controller;

    ActionClickListener(SendPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.pull();
    }
}
