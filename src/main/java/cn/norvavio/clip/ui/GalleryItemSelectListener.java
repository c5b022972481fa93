/*
 * Keeps the main screen's current page in step with the gallery selection and lights its dot.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
    final CloudClipMain main;

    GalleryItemSelectListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        main.currentPage = position;
        main.updateIndicators(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
