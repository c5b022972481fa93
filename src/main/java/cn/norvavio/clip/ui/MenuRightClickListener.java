/*
 * Click listener of the right-hand menu button (phone landscape): opens the settings popup on it.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class MenuRightClickListener implements View.OnClickListener {
    final CloudClipMain main;

    MenuRightClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.showUserPopup(v);
    }
}
