/*
 * Click on NewClipActivity's editor area: the text field takes the focus and the soft keyboard
 * opens on it.
 */
package cn.norvavio.clip;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ContentClickListener implements View.OnClickListener {
    final NewClipActivity activity;

    ContentClickListener(NewClipActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.clipContentEdit.requestFocus();
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
