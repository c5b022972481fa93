/*
 * Starts the float window from the gallery with main's activity and records a click event tagged
 * as coming from the gallery.
 */
package cn.norvavio.clip.ui;

import android.view.View;

import cn.norvavio.clip.R;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.util.AnalyticsTracker;

class GalleryFloatWindowClickListener implements View.OnClickListener {
    final CloudClipMain main;

    GalleryFloatWindowClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the show_float_window id reacts, so any other view sharing this listener is
        // ignored.
        switch (id) {
            case R.id.show_float_window:
                KingsoftClipService.startFloat(main.activity);
                AnalyticsTracker.sendClickEvent(main.getContext(),
                        "show_float_window_form_gallery");
                break;
            default:
                break;
        }
    }
}
