/*
 * Checks the shared cloud connection. When not logged in, it sets the bottom sign status on the
 * activity's main view, then shows the bottom sign.
 */
package cn.norvavio.clip;

import cn.norvavio.clip.commom.CloudConnection;

class LoginCheckRunnable implements Runnable{
    final CloudClipActivity activity;
    LoginCheckRunnable(CloudClipActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if(!CloudConnection.getInstance().getConnection().isLoggedIn()){
            activity.mainView.setBottomSignStatusSign();
            activity.mainView.showBottomSign();
        }
    }
}
