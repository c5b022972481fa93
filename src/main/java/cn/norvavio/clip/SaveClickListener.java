/*
 * Back-button handler for NewClipActivity. It finishes the screen, then starts the clip service
 * with the edited content, the current clip's id (null when there is no clip data), and the
 * editor's new-clip mode.
 */
package cn.norvavio.clip;

import android.view.View;

import cn.norvavio.clipsdk.CloudItem;

class SaveClickListener implements android.view.View.OnClickListener {
    final NewClipActivity activity;
    SaveClickListener(NewClipActivity a){
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        CloudItem data = activity.clipContentEdit.getClipData();
        activity.clipContentEdit.startClipServiceWithFlags(true,
                data == null ? null : data.getId(), activity.clipContentEdit.isNewClipMode(), false, activity.clipContentEdit.getContent());
    }
}
