/*
 * Starts a login with the chosen provider. Runs on the main screen's pending LooperThread: builds
 * the provider's Authenticator and asks it for the login page address (a network call), then hands
 * both to the UI thread, where LoginPageRunnable opens the login web dialog.
 */
package cn.norvavio.clip.ui;

import android.content.Context;

import cn.norvavio.auth.Authenticator;
import cn.norvavio.clip.commom.looper.LooperThread;
import cn.norvavio.clip.oauth.OAuthUtil;
import cn.norvavio.util.Logger;

class OpenIdLoadTask implements Runnable {
    final CloudClipMain main;
    /**
     * The provider's address, such as an OpenID endpoint or an OAuth service domain.
     */
    final String tokenType;
    /**
     * The thread this task is given to; MainProviderCallback sets it as the pending task first.
     */
    final LooperThread thread;

    OpenIdLoadTask(CloudClipMain main, String tokenType) {
        this.main = main;
        this.tokenType = tokenType;
        this.thread = main.pendingTask;
    }

    @Override
    public void run() {
        Context context = main.getContext();
        // OpenID providers send the browser back to the OpenID return URL. The app holds no OAuth
        // app key of its own, so the OAuth services get none.
        Authenticator auth = OAuthUtil.createShareTarget(tokenType,
                OAuthUtil.getOpenIdReturnUrl(context), null);
        String loginUrl = null;
        try {
            loginUrl = auth.getToken();
        } catch (Exception e) {
            Logger.error(CloudClipMain.TAG, "getToken:" + e.getMessage(), e);
        }
        main.post(new LoginPageRunnable(this, auth, loginUrl));
    }
}
