/*
 * Provider callback for the main screen. A selected provider's token type is saved in settings,
 * and a cancel may start an OpenId load.
 */
package cn.norvavio.clip.ui;

import android.widget.Toast;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.looper.LooperThread;
import cn.norvavio.clip.util.NetworkUtil;

class MainProviderCallback implements ProviderCallback {
    final CloudClipMain main;

    MainProviderCallback(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onProviderSelected(final String tokenType) {
        ClipApp.getInstance().getSettings().setTokenType(tokenType);
    }

    @Override
    public void onProviderCancelled(final String tokenType) {
        // With no network it only shows a toast. When already logged in, nothing happens.
        if (!NetworkUtil.isNetworkAvailable(main.getContext())) {
            Toast.makeText(main.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (!CloudConnection.getInstance().getConnection().isLoggedIn()) {
            main.showConnectDialog();
            // A new LooperThread task starts only when there is none or the last one is quitting,
            // so repeated cancels never run loads side by side.
            if ((main.pendingTask == null) || (main.pendingTask.isQuitting())) {
                main.pendingTask = LooperThread.obtain();
                main.pendingTask.execute(new OpenIdLoadTask(main, tokenType));
            }
        }
    }
}
