/*
 * Dialog button listener that dismisses whichever dialog the clicked button belongs to.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final CloudClipMain main;

    DismissDialogClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
