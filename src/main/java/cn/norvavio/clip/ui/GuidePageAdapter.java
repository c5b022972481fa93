/*
 * Adapter of the main screen's page gallery: the guide pages first, then the sign-in page as the
 * last position. The pages themselves are built and cached by CloudClipMain.
 */
package cn.norvavio.clip.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class GuidePageAdapter extends BaseAdapter {
    final CloudClipMain main;

    GuidePageAdapter(CloudClipMain main, Activity activity) {
        this.main = main;
    }

    @Override
    public int getCount() {
        return CloudClipMain.PAGE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < CloudClipMain.PAGE_COUNT - 1) {
            return main.getGuideView(position);
        }
        return main.getLoginView();
    }
}
