/*
 * Dialog button listener that answers a click by opening the main screen's learn dialog.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;

class LearnMoreDialogClickListener implements DialogInterface.OnClickListener {
    final CloudClipMain main;

    LearnMoreDialogClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        main.showLearnDialog();
    }
}
