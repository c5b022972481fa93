/*
 * Click listener of the title bar's menu button: opens the settings popup on it.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final CloudClipMain main;

    MenuClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.showUserPopup(v);
    }
}
