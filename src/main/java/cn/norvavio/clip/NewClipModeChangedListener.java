/*
 * Keeps NewClipActivity's title in step when the editor switches between new-clip and edit mode.
 */
package cn.norvavio.clip;

import cn.norvavio.clip.view.clipboard.Callback;

class NewClipModeChangedListener implements Callback {
    final NewClipActivity activity;

    NewClipModeChangedListener(NewClipActivity a) {
        this.activity = a;
    }

    @Override
    public void onAction() {
        activity.updateTitle();
    }
}
