/*
 * Starts closing the download panel. It hides the given text view, then collapses
 * downloadViewContent with HidePanelStepRunnable as the callback.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.widget.TextView;

class HidePanelRunnable implements Runnable {
    final CloudClipMain main;
    final TextView view;

    HidePanelRunnable(CloudClipMain main, TextView view) {
        this.main = main;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
        main.downloadViewContent.collapse(new HidePanelStepRunnable(this));
    }
}
