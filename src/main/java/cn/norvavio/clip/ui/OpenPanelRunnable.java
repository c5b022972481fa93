/*
 * First step of opening the download panel. It hides the given text view and the content layout,
 * shows the black_bg overlay, then expands downloadContentLayout with ShowArrowRunnable as the
 * callback.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.clip.R;

class OpenPanelRunnable implements Runnable {
    final CloudClipMain main;
    final TextView view;

    OpenPanelRunnable(CloudClipMain main, TextView view) {
        this.main = main;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
        main.downloadContentLayout.setVisibility(View.INVISIBLE);
        main.rootView.findViewById(R.id.black_bg).setVisibility(View.VISIBLE);
        main.rootView.findViewById(R.id.black_bg).setOnTouchListener(new BlackBgTouchListener(this));
        main.downloadContentLayout.expand(new ShowArrowRunnable(this));
    }
}
