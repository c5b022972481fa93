/*
 * Click listener that asks the main screen to refresh its clips info through refreshClipsInfo.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
    final CloudClipMain main;

    MainRefreshClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.refreshClipsInfo();
    }
}
