/*
 * Relays check box changes to the dialog's checkedChangeListener, which is read at call time.
 * setCheckedListener must run before the box changes, or this throws.
 */
package cn.norvavio.clip.ui;

import android.widget.CompoundButton;

class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    final UserGuideDialog dialog;

    CheckedChangeForwarder(UserGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.checkedChangeListener.onCheckedChanged(buttonView, isChecked);
    }
}
