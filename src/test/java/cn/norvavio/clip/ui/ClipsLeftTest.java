/*
 * Robolectric tests drive CloudClipActivity against the local ClipServer from LocalHost. They
 * cover the clips-left popup under the user button, the get-more-clips dialog with its product
 * list and pay page, and the download panel. Most tests sign in through the app's own client
 * before launch, so the activity starts with a stored session. Helpers then open the popup or
 * dialog and wait on asynchronous results with waitFor. Quotas are set on the server and compared
 * with the popup text, the count cached in ClipPrefs and the server's own count afterwards.
 */
package cn.norvavio.clip.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.stubserver.ClipServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 clips left popup, J8 get more clips and the pay page, J9 download panel and e-mail guide. */
@RunWith(RobolectricTestRunner.class)
public class ClipsLeftTest {
    private ClipServer server;
    private Application app;
    private ClipPrefs prefs;
    private CloudClipActivity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalHost.start();
        app = RuntimeEnvironment.getApplication();
        prefs = ClipApp.getInstance().getSettings();
        // Cleared so no consent question is pending when the activity starts, since the tests look
        // up the latest popup window and dialog.
        prefs.setCollectionInfoPending(false);
    }

    /**
     * An earlier run of the app signed in through its own client against the local server; this
     * process starts afresh and signs in quietly from the stored session. Returns the user id.
     */
    private String signedInBefore() throws Exception {
        // A random suffix gives each test its own identity, so quotas and user ids set on the
        // server are not shared between tests.
        String identity = "test.t-screens-" + UUID.randomUUID();
        // The sign-in runs on its own thread and is joined, so it has finished and stored its
        // session before the activity is built.
        Thread login = new Thread(() -> CloudConnection.getInstance().getConnection()
                .loginWithOpenId(identity, null, prefs.getDeviceId()));
        login.start();
        login.join();
        // The server handle is taken from LocalHost.start() again after the sign-in, and later
        // calls in the test use this handle.
        server = LocalHost.start();
        // Marked false so the first-login dialog that SettingsTest waits for after a first sign-in
        // does not open over these screens.
        prefs.setFirstLogin(false);
        // The server's user id for this identity is the key that setQuota and getQuota take.
        return server.getUserId(identity);
    }

    private void launch(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(CloudClipActivity.class, intent)
                .create().start().resume().visible().get();
        // Lets one second of posted main-thread work run, such as the startup steps queued by the
        // lifecycle calls.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only a signed-in launch waits for the user button to become visible; the signed-out pay
        // test skips the wait.
        if (prefs.getSessionId() != null) {
            waitFor(() -> activity.findViewById(R.id.main_user).getVisibility() == View.VISIBLE, 100);
        }
    }

    private void launch() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private String clipsLeft(int count) {
        // clips_left_tips is a format string, so clipsLeft(42) is the exact text the popup must
        // show for a quota of 42.
        return String.format(app.getString(R.string.clips_left_tips), count);
    }

    private View openClipsLeft() {
        // Tapping the user button opens a PopupWindow, which is read back from the application
        // shadow as the most recent one.
        activity.findViewById(R.id.main_user).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static GetMoreClipDialog getMoreClipDialog() {
        // Scans every dialog shown so far and returns the first one that is a GetMoreClipDialog
        // and still showing; otherwise the test fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GetMoreClipDialog && dialog.isShowing()) {
                return (GetMoreClipDialog) dialog;
            }
        }
        throw new AssertionError("no get-more-clips dialog");
    }

    /** Taps "get more clips" on the dialog's tips and waits for the product list. */
    private ListView loadProducts(GetMoreClipDialog dialog) throws Exception {
        // Tapping the tips' button hides the tips body and starts a load, so the list only becomes
        // visible once the products arrive; the local server offers two.
        dialog.findViewById(R.id.get_more_clips).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.tips_body).getVisibility());
        ListView list = dialog.findViewById(R.id.price_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE, 100);
        assertEquals(2, list.getAdapter().getCount());
        return list;
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id, as
        // a user tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void goOffline() {
        // Clearing the mobile and Wi-Fi network info leaves the shadow ConnectivityManager
        // reporting neither, so the app sees no network.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    @Test
    public void clipsLeftPopupShowsTheServerQuotaAndRefreshes() throws Exception {
        String user = signedInBefore();
        server.setQuota(user, 42);
        launch();
        // In portrait the landscape side column stays gone, so the popup hangs from the title bar.
        assertEquals(View.GONE, activity.findViewById(R.id.main_linearLayout_right).getVisibility());
        TextView tips = openClipsLeft().findViewById(R.id.clips_left_tips);
        // The popup's text changes asynchronously, so the test waits until it shows the server's
        // 42.
        waitFor(() -> tips.getText().toString().equals(clipsLeft(42)), 100);
        assertEquals(42, prefs.getClipsLeft());

        // Clips spent elsewhere: a tap outside closes the popup, the user button shows the
        // cached count, then the server's.
        server.setQuota(user, 41);
        shadowOf(app).getLatestPopupWindow().dismiss();
        View popup = openClipsLeft();
        TextView again = popup.findViewById(R.id.clips_left_tips);
        // Right after reopening, the popup still shows the cached 42; only the refresh brings in
        // the server's 41.
        assertEquals(clipsLeft(42), again.getText().toString());
        waitFor(() -> again.getText().toString().equals(clipsLeft(41)), 100);
        assertEquals(View.GONE, popup.findViewById(R.id.progressbar).getVisibility());

        // The update broadcast counts the shown number down to the new quota.
        server.setQuota(user, 30);
        // This action string is the broadcast the app listens for; after it, both the popup and
        // ClipPrefs must reach the server's 30.
        app.sendBroadcast(new Intent("cn.norvavio.clip.update_clip_left"));
        waitFor(() -> again.getText().toString().equals(clipsLeft(30)), 100);
        assertEquals(30, prefs.getClipsLeft());
    }

    @Test
    public void offlineTheClipsLeftPopupKeepsTheCachedCount() throws Exception {
        String user = signedInBefore();
        // The cached 9 differs from the server's 3, so the popup's text shows which source it
        // used.
        prefs.setClipsLeft(9);
        server.setQuota(user, 3);
        launch();
        // Going offline after launch means only the popup's own refresh meets the missing network.
        goOffline();
        View popup = openClipsLeft();
        // Runs the posted toast before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // The cached 9 stays and the progress bar is hidden, so the failed refresh left neither
        // the server's 3 nor a spinner behind.
        assertEquals(clipsLeft(9), ((TextView) popup.findViewById(R.id.clips_left_tips)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void buyingMoreClipsListsTheProductsAndTheUnpaidStoreFails() throws Exception {
        String user = signedInBefore();
        server.setQuota(user, 5);
        launch();
        openClipsLeft().findViewById(R.id.get_more_clips).performClick();
        // The popup closes when its "get more clips" button opens the dialog.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        GetMoreClipDialog dialog = getMoreClipDialog();
        ListView list = loadProducts(dialog);
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 of the two-product list carries the price 2.99.
        assertEquals("2.99", ((TextView) row.findViewById(R.id.price)).getText().toString());

        // On this setup, picking the first product ends in the pay_failed toast, the progress bar
        // is hidden again and the server quota stays 5.
        pick(list, 0);
        waitFor(() -> app.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()), 100);
        assertEquals(View.GONE, dialog.findViewById(R.id.progressbar).getVisibility());
        assertEquals(5, server.getQuota(user));
    }

    @Test
    @Config(qualifiers = "zh")
    public void payIntentOpensThePayPageForTheSignedInAccount() throws Exception {
        String user = signedInBefore();
        server.setQuota(user, 7);
        // The "action" extra with this value makes launch open the get-more-clips dialog at once,
        // without the popup.
        launch(new Intent(Intent.ACTION_MAIN).putExtra("action", "cn.norvavio.clip.pay"));
        GetMoreClipDialog dialog = getMoreClipDialog();
        pick(loadProducts(dialog), 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayWebDialog, 100);
        PayWebDialog pay = (PayWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        WebView web = pay.findViewById(R.id.webview);
        // The loaded URL must point at the local server's port and carry the session id, the
        // product id of row 1 and the rule type.
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/office-service/rest/clip/alipay", page.getPath());
        assertEquals(server.getPort(), page.getPort());
        assertEquals(prefs.getSessionId(), page.getQueryParameter("sessionId"));
        assertEquals("clips_500", page.getQueryParameter("productId"));
        assertEquals("rule_alipay", page.getQueryParameter("ruleType"));

        // The local server's page takes no payment.
        HttpURLConnection http = (HttpURLConnection) new URL(page.toString()).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Payment is not available here"));
        }

        // The page loads; closing it closes the purchase dialog and shows the clips left again, unchanged.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.toString());
        // Once the page has finished, the purchase dialog's progress bar hides.
        waitFor(() -> dialog.findViewById(R.id.progressbar).getVisibility() == View.GONE, 100);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The back view closes the pay page and the purchase dialog and brings the clips-left
        // popup back, still showing 7.
        pay.findViewById(R.id.back_view).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        TextView tips = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.clips_left_tips);
        waitFor(() -> tips.getText().toString().equals(clipsLeft(7)), 100);
        assertEquals(7, server.getQuota(user));
    }

    @Test
    public void payIntentWithoutSignInFindsNoProducts() throws Exception {
        // No sign-in happens here, so launch has no session and skips its wait for the user
        // button.
        launch(new Intent(Intent.ACTION_MAIN).putExtra("action", "cn.norvavio.clip.pay"));
        GetMoreClipDialog dialog = getMoreClipDialog();
        // Without a session, the product request ends in the no_products toast, the progress bar
        // is hidden and the list stays gone.
        dialog.findViewById(R.id.get_more_clips).performClick();
        waitFor(() -> app.getString(R.string.no_products).equals(ShadowToast.getTextOfLatestToast()), 100);
        assertEquals(View.GONE, dialog.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.price_list).getVisibility());
    }

    @Test
    public void downloadPanelOpensMailsTheGuideAndBackClosesIt() throws Exception {
        signedInBefore();
        launch();
        // The first child of the content frame is the CloudClipMain view, which exposes the
        // download state and currentIndex.
        CloudClipMain main = (CloudClipMain) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View bar = activity.findViewById(R.id.bottom_view_download);
        assertTrue(bar.isShown());
        bar.performClick();
        // The download content shows asynchronously and the panel's index must be 0.
        waitFor(main::isDownloadContentVisible, 100);
        waitFor(() -> main.currentIndex == 0, 100);

        activity.findViewById(R.id.send_email_tv).performClick();
        // The e-mail link starts a chooser whose title is send_email_text; it wraps an
        // ACTION_SENDTO mailto intent carrying the download guide text.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.send_email_text), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.download_guide_text), mail.getStringExtra(Intent.EXTRA_TEXT));

        // The first back press is consumed: it closes the download content, returns the index to 0
        // and leaves the activity running; the second press finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        waitFor(() -> !main.isDownloadContentVisible() && main.currentIndex == 0, 100);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
