/*
 * Confirm button of the disconnect dialog. It launches QRCodeActivity through the app object, then
 * closes the activity's push session and sets it to null.
 */
package cn.norvavio.clip;

import android.content.DialogInterface;

class ShowDisconnectConfirmListener implements DialogInterface.OnClickListener {
    final SDCardFilesActivity activity;
    ShowDisconnectConfirmListener(SDCardFilesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.openQrCode();
        activity.releaseSession();
    }
}
