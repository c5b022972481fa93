/*
 * Push-area handler for NewClipActivity, as the floating editor's push area: blank text is refused
 * with a toast, and without a login the login popup opens. Otherwise the text is saved as the
 * current clip, the panel is asked to show it and push it, and the editor closes.
 */
package cn.norvavio.clip;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clipsdk.CloudItem;

class PushButtonClickListener implements View.OnClickListener {
    final NewClipActivity activity;

    PushButtonClickListener(NewClipActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        String content = activity.clipContentEdit.getContent();
        if (content == null || content.trim().length() == 0) {
            activity.showBlankError();
        } else if (!CloudConnection.getInstance().getConnection().isLoggedIn()) {
            activity.clipContentEdit.showLoginPrompt(new NewClipLoginTask(activity));
        } else {
            activity.clipContentEdit.finishEdit();
            CloudItem current = CloudConnection.getInstance().getClipService().getCurrentItem();
            Intent intent = new Intent(activity, KingsoftClipService.class);
            intent.putExtra("flag", "notfocus");
            intent.putExtra("clipId", current == null ? null : current.getId());
            intent.putExtra("push", true);
            activity.startService(intent);
            activity.finish();
        }
    }
}
