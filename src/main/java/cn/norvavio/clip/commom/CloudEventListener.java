/*
 * Saves the client's session to the app settings after each result that arrives while the client
 * is logged in, so isAccountConfigured sees it.
 */
package cn.norvavio.clip.commom;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudListener;

class CloudEventListener implements CloudListener {

    CloudEventListener(CloudConnection connection) {
        owner = connection;
    }

    public void onResult(CloudClient cloudclient, String s) {
        if (cloudclient.isLoggedIn()) {
            ClipApp.getInstance().getSettings()
                    .saveSession(cloudclient.getSession());
        }
    }

    final CloudConnection owner;
}
