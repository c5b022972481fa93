/*
 * On logout success, calls refreshGuide, onShowPage, clearCookies and setBottomSignStatusSign on
 * the main screen, in that order.
 */
package cn.norvavio.clip.ui;

import cn.norvavio.clip.commom.LogoutCallback;

class MainLogoutCallback implements LogoutCallback {
    final CloudClipMain main;

    MainLogoutCallback(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onLogoutSuccess() {
        main.refreshGuide();
        main.onShowPage();
        main.clearCookies();
        main.setBottomSignStatusSign();
    }
}
