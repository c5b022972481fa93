/*
 * UI-thread end of OpenIdLoadTask. Frees the pending task, and unless the user cancelled the
 * connect dialog, closes the dialogs and opens the login page in the (reused) login web dialog,
 * or reports a failed login when the provider gave no page.
 */
package cn.norvavio.clip.ui;

import android.widget.Toast;

import cn.norvavio.auth.Authenticator;
import cn.norvavio.clip.R;

class LoginPageRunnable implements Runnable {
    final OpenIdLoadTask owner;
    final Authenticator auth;
    final String loginUrl;

    LoginPageRunnable(OpenIdLoadTask owner, Authenticator auth, String loginUrl) {
        this.owner = owner;
        this.auth = auth;
        this.loginUrl = loginUrl;
    }

    @Override
    public void run() {
        CloudClipMain main = owner.main;
        // A cancelled task was already quit and dropped by dismissPendingTask, and its result is
        // ignored; otherwise the thread goes back to the pool so the next provider click can
        // start a new load.
        if (main.pendingTask != owner.thread || owner.thread.isQuitting()) {
            return;
        }
        main.pendingTask = null;
        owner.thread.recycle();
        if (main.connectCancelled) {
            return;
        }
        main.dismissDialogs();
        if (loginUrl == null) {
            Toast.makeText(main.activity, R.string.login_fail, Toast.LENGTH_LONG).show();
            main.setBottomSignStatusSign();
            return;
        }
        if (main.loader == null) {
            main.loader = new LoginWebDialog(main.activity, R.style.Dialog_Fullscreen_StatusBar);
            main.loader.setLoginListener(new MainLoginListener(main));
        }
        main.loader.loadLogin(auth, loginUrl, null);
        main.loader.show();
    }
}
