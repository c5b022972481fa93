/*
 * Progress listener that dismisses its popup on any progress callback, but only while the popup is
 * showing and dismissOnBack is set; completion is ignored.
 */
package cn.norvavio.clip.commom.beans;

import cn.norvavio.clip.ProgressListener;

class AutoDismissListener implements ProgressListener {
    final BasePopup popup;

    AutoDismissListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onProgress(int percentDone) {
        if (popup.dismissOnBack && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onComplete(int id) {

    }
}
