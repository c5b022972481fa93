/*
 * Closes the guide dialog on click; initViews attaches it to the back image.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UserGuideDialog dialog;

    DismissClickListener(UserGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
