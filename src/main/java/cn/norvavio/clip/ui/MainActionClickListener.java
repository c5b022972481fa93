package cn.norvavio.clip.ui;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
    final CloudClipMain main;

    MainActionClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Click listener that starts the main screen's login flow through showLoginFlow.
        main.showLoginFlow();
    }
}
