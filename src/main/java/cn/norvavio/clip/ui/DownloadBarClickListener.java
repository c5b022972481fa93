/*
 * Click listener of the bottom download bar: closes the download panel when it is open and opens
 * it otherwise.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class DownloadBarClickListener implements View.OnClickListener {
    final CloudClipMain main;

    DownloadBarClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (main.isDownloadContentVisible()) {
            main.closeDownloadPanel();
        } else {
            main.openDownloadPanel();
        }
    }
}
