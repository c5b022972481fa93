/*
 * Starts the float window through KingsoftClipService with the context the dialog was built with,
 * then records a click event tagged as coming from the guide.
 */
package cn.norvavio.clip.ui;

import android.view.View;

import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.util.AnalyticsTracker;

class FloatWindowClickListener implements View.OnClickListener {
    final UserGuideDialog dialog;

    FloatWindowClickListener(UserGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KingsoftClipService.startFloat(dialog.context);
        AnalyticsTracker.sendClickEvent(dialog.getContext(),
                "show_float_window_form_guide");
    }
}
