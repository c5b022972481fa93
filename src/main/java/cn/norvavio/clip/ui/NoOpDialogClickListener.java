/*
 * Dialog button listener whose click takes no action of its own beyond what the dialog does
 * itself.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final CloudClipMain main;

    NoOpDialogClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
