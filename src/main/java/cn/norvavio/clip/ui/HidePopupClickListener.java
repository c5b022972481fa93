/*
 * Runs after the settings popup has started the float window: closes the popup so the window can
 * be seen.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class HidePopupClickListener implements View.OnClickListener {
    final CloudClipMain main;

    HidePopupClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.hidePopup();
    }
}
