package cn.norvavio.clip.ui;

import android.view.View;

class DisconnectClickListener implements View.OnClickListener {
    final CloudClipMain main;

    DisconnectClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Click listener that asks the main screen to log out through showLogoutDialog.
        main.showLogoutDialog();
    }
}
