/*
 * Result of the login web dialog on the main screen. Success refreshes the screen for the new
 * login state (the cloud listener, ClipMainCallback, adds the float service and the first-login
 * dialog); either way the bottom sign button goes back to idle. The dialog itself shows the
 * failure toast.
 */
package cn.norvavio.clip.ui;

class MainLoginListener implements LoginListener {
    final CloudClipMain main;

    MainLoginListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onLoginSuccess() {
        main.setBottomSignStatusSign();
        main.refreshGuide();
    }

    @Override
    public void onLoginFailure() {
        main.setBottomSignStatusSign();
    }
}
