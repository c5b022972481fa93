/*
 * When run, unregisters the popup's auto-dismiss listener from its context; it does nothing unless
 * a listener was created and the context is an ActivityController.
 */
package cn.norvavio.clip.commom.beans;

import cn.norvavio.clip.ActivityController;

class RemoveListenerRunnable implements Runnable {
    final BasePopup popup;

    RemoveListenerRunnable(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (popup.activityListener != null && popup.context instanceof ActivityController) {
            ((ActivityController) popup.context).removeListener(popup.activityListener);
        }
    }
}
