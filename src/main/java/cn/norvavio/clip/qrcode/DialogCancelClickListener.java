/*
 * A dialog's "no" button: cancels the dialog, so its cancel listener runs.
 */
package cn.norvavio.clip.qrcode;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
