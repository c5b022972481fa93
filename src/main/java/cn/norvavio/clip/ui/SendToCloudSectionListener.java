/*
 * Click listener for the third section header. Each click passes animLayout2 and the captured
 * container and label to toggleSection, which picks expand or collapse.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class SendToCloudSectionListener implements View.OnClickListener {
    final UserGuideDialog dialog;
    final ViewGroup sectionGroup;
    final TextView sectionLabel;

    SendToCloudSectionListener(UserGuideDialog dialog, ViewGroup group, TextView label) {
        this.dialog = dialog;
        this.sectionGroup = group;
        this.sectionLabel = label;
    }

    @Override
    public void onClick(View v) {
        dialog.toggleSection(dialog.animLayout2, sectionGroup, sectionLabel);
    }
}
