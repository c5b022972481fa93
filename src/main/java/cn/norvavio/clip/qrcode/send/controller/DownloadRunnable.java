/*
 * Background task that asks the presenter's current session to download the selected clip into a
 * given file. It does nothing when there is no session.
 */
package cn.norvavio.clip.qrcode.send.controller;

import java.io.File;

class DownloadRunnable implements Runnable {
    final File file;
    final DownloadClickListener clickListener;

    DownloadRunnable(DownloadClickListener clickListener, File file) {
        this.clickListener = clickListener;
        this.file = file;
    }

    @Override
    public void run() {
        // selectedClip is read when the thread runs, not when the click happened, so a selection
        // changed in between is what gets downloaded.
        if(clickListener.controller.presenter.getSession()!=null)
            clickListener.controller.presenter.getSession().downloadFile(clickListener.controller.selectedClip,file);
    }
}
