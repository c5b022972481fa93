/*
 * Finish-button handler for NewClipActivity: it closes the editor; onStop then pushes the edit to
 * the clipboard and the clip service.
 */
package cn.norvavio.clip;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final NewClipActivity activity;

    FinishClickListener(NewClipActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
