/*
 * Push-area handler for NewClipActivity: blank text is refused with a toast; otherwise the editor
 * closes and onStop pushes the text to the clipboard and the clip service.
 */
package cn.norvavio.clip;

import android.view.View;

class PushButtonClickListener implements View.OnClickListener {
    final NewClipActivity activity;

    PushButtonClickListener(NewClipActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        String content = activity.clipContentEdit.getContent();
        if (content == null || content.trim().length() == 0) {
            activity.showBlankError();
        } else {
            activity.finish();
        }
    }
}
