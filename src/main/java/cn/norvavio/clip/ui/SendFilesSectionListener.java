/*
 * Click listener for the fourth section header. It toggles animLayout3 with its captured text
 * container and label, so the header's arrow tracks that section's expanded state.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class SendFilesSectionListener implements View.OnClickListener {
    final UserGuideDialog dialog;
    final ViewGroup sectionGroup;
    final TextView sectionLabel;

    SendFilesSectionListener(UserGuideDialog dialog, ViewGroup group, TextView label) {
        this.dialog = dialog;
        this.sectionGroup = group;
        this.sectionLabel = label;
    }

    @Override
    public void onClick(View v) {
        dialog.toggleSection(dialog.animLayout3, sectionGroup, sectionLabel);
    }
}
