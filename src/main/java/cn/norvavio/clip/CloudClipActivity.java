/*
 * Main activity hosting the CloudClipMain view, wired to a ClipPayController that handles tips and
 * payment actions from the launch intent and later intents. onCreate drops a duplicate launcher
 * start when the activity is not the task root. Otherwise it copies the intent, builds the view
 * and runs setUp, which may forward to another activity named in the extras. onStart schedules a
 * sign-in attempt after 800 ms, and trySign shows a signing state and posts a 30-second timeout
 * check. onDestroy releases what onCreate and setUp acquired and lowers the app's active count.
 */
package cn.norvavio.clip;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.SettingsListener;
import cn.norvavio.clip.service.ClipNotifier;
import cn.norvavio.clip.ui.CloudClipMain;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.cloud.CloudClient;

public class CloudClipActivity extends ActivityController
{
    /**
     * Its currentIndex steers the back key in onKeyDown.
     */
    CloudClipMain mainView;
    private Intent launchIntent;
    private ClipPayController handler;
    private SettingsListener clipboardWatcher;
    /**
     * Posted by trySign on mainView with a 30-second delay; the check itself lives in
     * LoginCheckRunnable.
     */
    Runnable signTimeoutTask = new LoginCheckRunnable(this);

    private void setUp()
    {
        // The result is ignored, so setUp carries on wiring this activity even after it has
        // started another one.
        redirectToActivity();
        mainView.registerListener();
        addListener(mainView);
        // The controller needs the view and the launch intent before handleTipsAction and
        // handlePayAction read it. The pay receiver registered here is unregistered in onDestroy.
        handler = new ClipPayController(this, mainView);
        handler.setIntent(launchIntent);
        handler.handleTipsAction();
        handler.registerPayReceiver(this);
        ClipApp.getInstance().updateActiveCount(true);
        handler.handlePayAction();
    }

    final void trySign() {
        // With no network, only a short toast appears. A sign-in starts only when an account is
        // configured and the client is not logged in yet; otherwise nothing happens.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            CloudClient cloudClient = CloudConnection.getInstance().getConnection();
            if (CloudConnection.getInstance().isAccountConfigured() && !cloudClient.isLoggedIn()){
                mainView.setBottomSignStatusSigning();
                CloudConnection.getInstance().connectIfNeeded(new CheckSessionRunnable(this, cloudClient));
                // 30 * 1000 = 30000 ms; the same Runnable field is posted on every attempt.
                mainView.postDelayed(signTimeoutTask, 30 * 1000);
            }
        }
    }

    private boolean redirectToActivity()
    {
        Bundle extras = this.launchIntent.getExtras();
        if ((extras != null) && (extras.containsKey("activity"))) {
            Class activityClass = (Class)extras.get("activity");
            // Only the activity that the app itself asked for is opened, never one named by
            // another app's intent.
            if (!activityClass.equals(getClass()) && activityClass.equals(ClipApp.getInstance().redirectActivity)) {
                // Clearing the requested class means a later intent carrying the same class no
                // longer matches.
                ClipApp.getInstance().redirectActivity = null;
                Intent intent = new Intent(this, activityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(extras);
                startActivity(intent);
                getIntent().removeExtra("activity");
                return true;
            }
        }
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results go to the license checker first. The base class sees a result only when the
        // checker exists and declines it; when the checker is null, the result goes nowhere.
        if ((this.handler.getLicenseChecker() != null) && !this.handler.getLicenseChecker().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A non-root instance started from the launcher (ACTION_MAIN with CATEGORY_LAUNCHER)
        // finishes at once without building its view, leaving mainView null for onDestroy to
        // check.
        if (!isTaskRoot()){
            Intent localIntent = getIntent();
            String action = localIntent.getAction();
            if(localIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        AnalyticsTracker.sendClickEvent(this, "activity_create");

        // A clone is kept for setUp and the controller, separate from the object getIntent()
        // returns, which redirectToActivity edits.
        this.launchIntent = ((Intent)getIntent().clone());
        this.clipboardWatcher = new SettingsListener(getApplicationContext(), ClipApp.getInstance().getSettings());
        this.mainView = new CloudClipMain(this);
        setContentView(mainView);
        setUp();

    }

    protected void onDestroy()
    {
        if (this.mainView == null) {
            // A second launcher instance finished in onCreate and set nothing up.
            super.onDestroy();
            return;
        }
        this.mainView.unregisterListener();
        this.clipboardWatcher.release();
        this.mainView.hidePopup();
        AnalyticsTracker.release();
        // The notification is cancelled only when a session exists without a user; with no session
        // at all it stays.
        if (CloudConnection.getInstance().getClipService().getClient().getSession() != null
                && CloudConnection.getInstance().getClipService().getClient().getSession().getUser() == null) {
            ClipNotifier.cancelNotification(this);
        }
        super.onDestroy();
        this.handler.unregisterPayReceiver(this);
        this.handler.release();
        this.handler = null;
        // Pairs the increment in setUp.
        ClipApp.getInstance().updateActiveCount(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_BACK: {
                // Back key: at index 0 it closes the download panel if that is visible, otherwise
                // it finishes. At index 1 it is consumed with no action; any other index falls
                // through to default handling.
                switch ( mainView.currentIndex) {
                    case 0:
                        if( this.mainView.isDownloadContentVisible() ) {
                            this.mainView.closeDownloadPanel();
                            return true;
                        } else {
                            finish();
                            return true;
                        }
                    case 1:
                        return true;
                }
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only tips are handled for new intents; handlePayAction runs only in setUp, on the launch
        // intent.
        this.handler.setIntent((Intent)intent.clone());
        this.handler.handleTipsAction();
    }

    protected void onPause()
    {
        super.onPause();
        // pendingAction is cleared on every pause and stop, so it must be picked up while the
        // activity is in front, by the runnable posted in onResume.
        ClipApp.getInstance().pendingAction = null;
    }

    protected void onResume() {
        super.onResume();
        clipboardWatcher.setAlwaysDisplayFloat(true);
        ClipApp.getInstance().getSettings().setMainActivityVisible(true);
        // Posted 50 ms later on the view's queue, so it runs after onResume has returned.
        mainView.postDelayed(new PendingActionRunnable(this), 50L);
    }

    protected void onStart() {
        super.onStart();
        handler.sendDelayedMessage();
        AnalyticsTracker.sendClickEvent(this, "activity_start");
        // Each start shows the monitor_disable notification while system clipboard monitoring is
        // off.
        if(!ClipApp.getInstance().getSettings().isMonitorSysClip())
            ClipNotifier.showClipNotification(getString(R.string.monitor_disable), getString(R.string.monitor_disable), getString(R.string.click_for_clipborad), this, 2);
        // The sign-in attempt is deferred 800 ms through TrySignRunnable.
        mainView.postDelayed(new TrySignRunnable(this),800);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ClipApp.getInstance().pendingAction = null;
        // The visible flag stays true from onResume until onStop, not just until onPause.
        ClipApp.getInstance().getSettings().setMainActivityVisible(false);
    }

}
