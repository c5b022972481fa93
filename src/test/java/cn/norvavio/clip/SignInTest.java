/*
 * Covers sign-in through the stub provider pages of the local ClipServer, whose sign-in user is
 * set to "ann" before each test, and checks each session both on the server and in ClipPrefs.
 * signIn taps the sign bar and a provider, then plays the provider page itself: Robolectric's
 * WebView loads nothing, so the test fetches the last requested URL without following redirects
 * and hands the 302 target to the WebView client. assertSignedIn selects the sign-in page and
 * reads the bottom switcher, the provider buttons and the user view, in either state. Network loss
 * is played by clearing the mobile network in the ConnectivityManager shadow; setNetwork keeps the
 * original NetworkInfo in a field to restore it later.
 */
package cn.norvavio.clip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.ui.CloudClipMain;
import cn.norvavio.clip.ui.LoginWebDialog;
import cn.norvavio.stubserver.ClipServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 sign in (OpenID, OAuth, quiet sign-in at start), J3 log out, and the session's error paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private ClipServer server;
    private ClipPrefs prefs;
    /**
     * Holds the mobile NetworkInfo seen before the first time the network is turned off; without
     * it, turning the network back on would have nothing to set.
     */
    private NetworkInfo mobile;

    @Before
    public void setUp() throws Exception {
        server = LocalHost.start();
        // The stub provider pages then sign in as this user.
        server.setSignInUser("ann");
        prefs = ClipApp.getInstance().getSettings();
    }

    @Test
    public void openIdSignInThenQuietSignInAtNextStart() throws Exception {
        ActivityController<CloudClipActivity> first = start();
        signIn(first.get(), false, R.id.provider_first_text_view);
        String session = prefs.getSessionId();
        // The session id kept in prefs must be one the server still accepts.
        assertTrue(server.isSessionValid(session));
        // Signed in as the identity that the provider asserted for ann.
        assertTrue(prefs.getOpenIdIdentify(), prefs.getOpenIdIdentify().endsWith("/ann"));
        assertEquals(server.getUserId("http://" + prefs.getOpenIdIdentify()), prefs.getSessionUser());
        assertSignedIn(first.get(), true, "Google");

        // The next start of the app signs in from the stored session, with no provider page.
        first.pause().stop().destroy();
        LocalHost.start();
        Activity next = start().get();
        // The quiet sign-in runs in the background, so the test polls the connection; the 100 is
        // passed on to waitFor.
        waitFor(() -> CloudConnection.getInstance().getConnection().isLoggedIn(), 100);
        // The same session id, rather than a new one, shows that the stored session was reused.
        assertEquals(session, CloudConnection.getInstance().getConnection().getSessionId());
        assertSignedIn(next, true, "Google");
    }

    @Test
    public void oauthSignInWithAProviderBehindMore() throws Exception {
        Activity activity = start().get();
        // With more set, the second button of the "more" dialog is tapped, not the one on the
        // page.
        signIn(activity, true, R.id.provider_second_text_view);
        assertTrue(server.isSessionValid(prefs.getSessionId()));
        assertEquals(server.getUserId("qq.ann"), prefs.getSessionUser());
        // The stored identity is the provider label, a dot and the user, as asserted here, while
        // the server's lookup key is in lower case.
        assertEquals("QQ.ann", prefs.getOpenIdIdentify());
        assertSignedIn(activity, true, "QQ");
    }

    @Test
    public void providerTappedWithNoNetwork() throws Exception {
        Activity activity = start().get();
        // The network is off before any tap, so the provider tap must fail on the phone, without
        // reaching the server.
        setNetwork(false);
        activity.findViewById(R.id.bottom_view_sign_in).performClick();
        idle();
        activity.findViewById(R.id.provider_first_text_view).performClick();
        idle();
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // No provider page may open without a network.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginWebDialog);
        assertSignedIn(activity, false, "Google");
    }

    @Test
    public void logOutAfterATryWithNoNetwork() throws Exception {
        Activity activity = start().get();
        signIn(activity, false, R.id.provider_first_text_view);
        String session = prefs.getSessionId();

        setNetwork(false);
        confirmLogout(activity);
        // The refusal is asynchronous, so the test waits for the no_network toast.
        waitFor(() -> activity.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()), 100);
        // The failed logout must leave the session alive on the server and the screen signed in.
        assertTrue(server.isSessionValid(session));
        assertSignedIn(activity, true, "Google");

        setNetwork(true);
        confirmLogout(activity);
        // With the network back, the same confirmation ends the session on the server, then the
        // bottom bar goes back to its signed-out child 0.
        waitFor(() -> !server.isSessionValid(session), 100);
        waitFor(() -> ((ViewSwitcher) activity.findViewById(R.id.bottom_view_switcher)).getDisplayedChild() == 0, 100);
        // Logging out also clears the stored session id.
        assertNull(prefs.getSessionId());
        assertSignedIn(activity, false, "Google");
    }

    @Test
    public void sessionThatTheServerEnds() throws Exception {
        // A long poll timeout keeps the app's message poll open on the server while the session is
        // ended; the finally block sets it back to 500 even if an assertion fails.
        server.setPollTimeoutMillis(5000);
        try {
            Activity activity = start().get();
            signIn(activity, false, R.id.provider_first_text_view);
            String session = prefs.getSessionId();
            // Gives the app time to have its poll waiting on the server.
            Thread.sleep(500); // the app's message poll is under way
            // The session ends on the server (signed out from elsewhere): the poll answers 401.
            HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl()
                    + "/office-service/rest/logout?sessionId=" + session).openConnection();
            // 200 confirms that the server ended the session; the waiting poll then answers 401,
            // as the comment above says.
            assertEquals(200, http.getResponseCode());
            // The app must drop the sign-in on its own, with no tap.
            waitFor(() -> !CloudConnection.getInstance().getConnection().isLoggedIn(), 100);
            assertSignedIn(activity, false, "Google");
        } finally {
            server.setPollTimeoutMillis(500);
        }
    }

    private static ActivityController<CloudClipActivity> start() {
        // The controller is returned rather than the activity so a test can run pause, stop and
        // destroy itself.
        ActivityController<CloudClipActivity> controller = Robolectric.buildActivity(CloudClipActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .create().start().resume().visible();
        idle();
        return controller;
    }

    /**
     * Taps the bottom "Sign in" bar, then a provider button on the sign-in page or behind "more", and plays
     * the provider page's redirect.
     */
    private static void signIn(Activity activity, boolean more, int providerButton) throws Exception {
        activity.findViewById(R.id.bottom_view_sign_in).performClick();
        idle();
        // Provider buttons are looked up from the window's root, or from the dialog's root when
        // they are behind "more", so the same id works in both.
        View providers = activity.getWindow().getDecorView();
        if (more) {
            activity.findViewById(R.id.button_login_more).performClick();
            idle();
            providers = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        providers.findViewById(providerButton).performClick();
        // The provider page opens after the tap, so the test waits until a LoginWebDialog is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginWebDialog
                && ShadowDialog.getLatestDialog().isShowing(), 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing; the test fetches the last requested URL over HTTP
        // itself.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay visible.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Handing the redirect target to onPageStarted is how the app's WebView client learns the
        // sign-in result.
        shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
        waitFor(() -> !dialog.isShowing(), 100);
        // Child 1 of the bottom switcher is the signed-in bar.
        waitFor(() -> ((ViewSwitcher) activity.findViewById(R.id.bottom_view_switcher)).getDisplayedChild() == 1, 100);
    }

    private static void confirmLogout(Activity activity) throws Exception {
        activity.findViewById(R.id.button_disconnect).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The confirmation may show the disconnect1 text more than once; all matching TextViews
        // are kept and the last one found is clicked, and no match fails with an index error.
        String text = activity.getString(R.string.disconnect1);
        List<TextView> shown = LocalHost.textViews(confirm.getWindow().getDecorView());
        shown.removeIf(view -> !text.contentEquals(view.getText()));
        shown.get(shown.size() - 1).performClick();
    }

    /**
     * Signed in: the sign page offers Disconnect beside the one provider used, the bottom bar the download
     * panel; signed out: the providers to choose from and the Sign in bar.
     */
    private static void assertSignedIn(Activity activity, boolean signedIn, String provider) {
        ((AdapterView<?>) activity.findViewById(R.id.gallery)).setSelection(CloudClipMain.PAGE_COUNT - 1);
        idle();
        assertEquals(signedIn ? 1 : 0, ((ViewSwitcher) activity.findViewById(R.id.bottom_view_switcher)).getDisplayedChild());
        assertEquals(signedIn, activity.findViewById(R.id.button_disconnect).isShown());
        // The second provider button is shown only while signed out.
        assertEquals(!signedIn, activity.findViewById(R.id.provider_second_text_view).isShown());
        // Signed in, the first button keeps the label of the provider that was used.
        assertEquals(provider, ((TextView) activity.findViewById(R.id.provider_first_text_view)).getText().toString());
        assertEquals(signedIn, activity.findViewById(R.id.main_user).isShown());
    }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) ClipApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mobile == null) {
            // Read once, before the network is first turned off.
            mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, on ? mobile : null);
        // Both the per-type entry and the active network are cleared, so any check of either sees
        // no network.
        shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next second of Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
