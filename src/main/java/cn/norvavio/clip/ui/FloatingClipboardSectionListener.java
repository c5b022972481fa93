/*
 * Click listener for the second section header. It hands animLayout1, plus the container and label
 * captured at construction, to the dialog's toggleSection on every click.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class FloatingClipboardSectionListener implements View.OnClickListener {
    final UserGuideDialog dialog;
    final ViewGroup sectionGroup;
    final TextView sectionLabel;

    FloatingClipboardSectionListener(UserGuideDialog dialog, ViewGroup group, TextView label) {
        this.dialog = dialog;
        this.sectionGroup = group;
        this.sectionLabel = label;
    }

    @Override
    public void onClick(View v) {
        dialog.toggleSection(dialog.animLayout1, sectionGroup, sectionLabel);
    }
}
