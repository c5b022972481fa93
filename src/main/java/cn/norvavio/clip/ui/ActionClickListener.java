/*
 * Click listener of the right-hand menu button (phone landscape): opens the settings popup on it.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CloudClipMain main;

    ActionClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.showUserPopup(v);
    }
}
