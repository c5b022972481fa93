/*
 * Click listener of the settings popup's "learn more" row: closes the popup and opens the user
 * guide dialog.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class LearnMoreClickListener implements View.OnClickListener {
    final CloudClipMain main;

    LearnMoreClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.hidePopup();
        main.showLearnDialog();
    }
}
