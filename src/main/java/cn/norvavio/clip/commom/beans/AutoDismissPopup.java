/*
 * Popup that registers itself with an ActivityController context at construction, closes on any
 * progress callback while shown, and unregisters itself whenever it is dismissed.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;

import cn.norvavio.clip.ActivityController;
import cn.norvavio.clip.ProgressListener;

public class AutoDismissPopup extends DialogPopup implements ProgressListener {

    private boolean autoDismiss = true;

    public AutoDismissPopup(View anchor) {
        super(anchor);
        // Registration happens here rather than on show, so the listener is active from
        // construction until the first dismiss.
        if (anchor.getContext() instanceof ActivityController) {
            ((ActivityController) anchor.getContext()).addListener(this);
        }
    }

    @Override
    public void onProgress(int percentDone) {
        if (autoDismiss && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onComplete(int message) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (anchor.getContext() instanceof ActivityController) {
            ((ActivityController) anchor.getContext()).removeListener(this);
        }
    }

    // An outside touch or the back key closes the window without dismiss().
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (anchor.getContext() instanceof ActivityController) {
            ((ActivityController) anchor.getContext()).removeListener(this);
        }
    }
}
