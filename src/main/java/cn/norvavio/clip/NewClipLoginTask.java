/*
 * Login action of the full-screen editor's login popup: closes the editor, which keeps the text as
 * the current clip, and opens the login page of the main screen.
 */
package cn.norvavio.clip;

import cn.norvavio.clip.view.FormCloud;

class NewClipLoginTask implements Runnable {
    final NewClipActivity activity;

    NewClipLoginTask(NewClipActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.finish();
        FormCloud.openMainScreen(activity, PendingAction.LOGIN);
    }
}
