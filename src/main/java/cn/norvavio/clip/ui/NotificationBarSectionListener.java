/*
 * Click listener for the first section header. It toggles animLayout0 together with the container
 * and label it was built with, so the arrow and the section change in step.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class NotificationBarSectionListener implements View.OnClickListener {
    final UserGuideDialog dialog;
    final ViewGroup sectionGroup;
    final TextView sectionLabel;

    NotificationBarSectionListener(UserGuideDialog dialog, ViewGroup group, TextView label) {
        this.dialog = dialog;
        this.sectionGroup = group;
        this.sectionLabel = label;
    }

    @Override
    public void onClick(View v) {
        dialog.toggleSection(dialog.animLayout0, sectionGroup, sectionLabel);
    }
}
