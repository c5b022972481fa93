/*
 * Click listener of the settings popup's "learn more" row: closes the popup and opens the user
 * guide dialog.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CloudClipMain main;

    RefreshClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.hidePopup();
        main.showLearnDialog();
    }
}
