/*
 * Click handler for the launcher list that closes the chooser dialog, then passes the tapped
 * LauncherItem's component to SDCardFiles.launchFileBrowser.
 */
package cn.norvavio.clip.view.filelist;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final SDCardLauncherList list;

    ListItemClickListener(SDCardLauncherList sdCardLauncherList) {
        this.list = sdCardLauncherList;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The click position indexes the owning list's items directly, so that list must stay in
        // the adapter's order.
        this.list.files.chooserDialog.dismiss();
        this.list.files.launchFileBrowser(((LauncherItem) this.list.items.get(position)).component);
    }
}
