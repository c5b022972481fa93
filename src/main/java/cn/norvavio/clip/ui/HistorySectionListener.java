/*
 * Click listener for the fifth section header that also sets divider4 before toggling animLayout4.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.clip.R;

class HistorySectionListener implements View.OnClickListener {
    final UserGuideDialog dialog;
    final ViewGroup sectionGroup;
    final TextView sectionLabel;

    HistorySectionListener(UserGuideDialog dialog, ViewGroup group, TextView label) {
        this.dialog = dialog;
        this.sectionGroup = group;
        this.sectionLabel = label;
    }

    @Override
    public void onClick(View v) {
        View divider = dialog.contentView.findViewById(R.id.divider4);
        // The state is read before toggleSection flips it. An expanded section is about to
        // collapse, so the divider is shown; a collapsed one is about to expand, so the divider is
        // hidden.
        if (dialog.animLayout4.isExpanded()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        dialog.toggleSection(dialog.animLayout4, sectionGroup, sectionLabel);
    }
}
