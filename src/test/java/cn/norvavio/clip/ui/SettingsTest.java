/*
 * Robolectric tests cover the settings popup under the menu button, the first-login dialog and
 * user guide, the about dialog and the consent dialog, run against the local server from
 * LocalHost. launch() builds CloudClipActivity and then drops the services recorded during
 * startup, so startedServiceFlag only sees services started by the test's own taps. tap finds a
 * dialog button by its text rather than its id. The watching and notification switches are checked
 * through ClipPrefs and through the ticker of the ongoing notification.
 */
package cn.norvavio.clip.ui;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.KAnimationLayout;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.stubserver.ClipServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static cn.norvavio.clip.LocalHost.textViews;
import static cn.norvavio.clip.LocalHost.texts;
import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 settings popup, J5 user guide and first-login dialog, J6 about and consent dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ClipServer server;
    private Application app;
    private ClipPrefs prefs;
    private CloudClipActivity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalHost.start();
        app = RuntimeEnvironment.getApplication();
        prefs = ClipApp.getInstance().getSettings();
    }

    private void launch() {
        activity = Robolectric.buildActivity(CloudClipActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .create().start().resume().visible().get();
        // Lets startup work run before the service records are cleared; otherwise the startup's
        // own service starts would be the first ones getNextStartedService returns.
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearStartedServices();
    }

    private View openSettings() {
        // The menu button opens the settings PopupWindow, read back as the application's latest
        // popup.
        activity.findViewById(R.id.main_menu).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Taps the dialog's button that shows the text. */
    static void tap(Dialog dialog, int textId) {
        // Resolves the text in the dialog's context and clicks the first TextView under the decor
        // view with exactly that text; get() throws if none matches.
        String text = dialog.getContext().getString(textId);
        textViews(dialog.getWindow().getDecorView()).stream()
                .filter(view -> text.equals(view.getText().toString())).findFirst().get().performClick();
    }

    private static void runAnimations() {
        // One second of main-looper time lets the expand and collapse animations run to their end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String ongoingTicker() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the ticker of the notification posted under this id; String.valueOf turns a null
        // ticker into "null", so the assertion fails instead of throwing.
        return String.valueOf(shadowOf(nm).getNotification(19172439).tickerText);
    }

    private String startedServiceFlag() {
        // Consumes the next recorded service start, checks that it targets KingsoftClipService and
        // returns its "flag" extra.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(KingsoftClipService.class.getName(), service.getComponent().getClassName());
        return service.getStringExtra("flag");
    }

    @Test
    public void settingsPopupSwitchesWatchingAndNotificationAndStartsItsActions() {
        launch();
        View settings = openSettings();
        assertEquals(ClipApp.externalAppDir,
                ((TextView) settings.findViewById(R.id.setting_download_path)).getText().toString());
        assertEquals(ClipApp.getInstance().getVersionName(),
                ((TextView) settings.findViewById(R.id.setting_app_version)).getText().toString());

        CheckBox watch = settings.findViewById(R.id.setting_system_watch);
        // Watching starts on; turning it off writes false to ClipPrefs and switches the ongoing
        // ticker to monitor_disable.
        assertTrue(watch.isChecked());
        watch.performClick();
        assertFalse(prefs.isMonitorSysClip());
        assertEquals(app.getString(R.string.monitor_disable), ongoingTicker());

        CheckBox notification = settings.findViewById(R.id.setting_system_notification);
        assertFalse("the first start turns notifications off", notification.isChecked());
        notification.performClick();
        assertTrue(prefs.isNotification());
        // The ticker still reads monitor_disable because watching was turned off just before.
        assertEquals(app.getString(R.string.monitor_disable), ongoingTicker());

        // Feedback starts a chooser wrapping an ACTION_SENDTO mailto intent with the feedback
        // text.
        settings.findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.fadeback_content), mail.getStringExtra(Intent.EXTRA_TEXT));

        // The float window row starts KingsoftClipService with the showFloat flag and closes the
        // popup.
        settings.findViewById(R.id.setting_system_float_window_layout).performClick();
        assertEquals("showFloat", startedServiceFlag());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        View again = openSettings();
        // The reopened popup reads the stored setting, so watching stays unchecked.
        assertFalse("the popup shows the stored state", ((CheckBox) again.findViewById(R.id.setting_system_watch)).isChecked());
        // Learn more closes the popup and opens the user guide dialog.
        again.findViewById(R.id.setting_app_learnmore_layout).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserGuideDialog);
    }

    @Test
    public void firstLoginDialogLeadsToTheUserGuide() throws Exception {
        launch();
        // A fresh start has the first-login flag set, and that flag makes the sign-in below open
        // the first-login dialog.
        assertTrue(prefs.isFirstLogin());
        // The sign-in completes through the app's own client, as the sign-in page's task does.
        Thread login = new Thread(() -> CloudConnection.getInstance().getConnection()
                .loginWithOpenId("test.t-screens", null, prefs.getDeviceId()));
        login.start();
        login.join();
        // The dialog appears only after the sign-in completes, so the test waits for a showing
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(texts(first.getWindow().getDecorView()).contains(app.getString(R.string.view_clipboard)));
        // The flag is cleared once the dialog has shown, so it does not show again.
        assertFalse(prefs.isFirstLogin());
        tap(first, R.string.learn_more);
        assertFalse(first.isShowing());

        UserGuideDialog guide = (UserGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        int[] buttons = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4};
        int[] texts = {R.id.text0, R.id.text1, R.id.text2, R.id.text3, R.id.text4};
        KAnimationLayout[] sections = {guide.animLayout0, guide.animLayout1,
                guide.animLayout2, guide.animLayout3, guide.animLayout4};
        // Each section button expands its own section and shows its text once the animation has
        // run.
        for (int i = 0; i < buttons.length; i++) {
            guide.findViewById(buttons[i]).performClick();
            runAnimations();
            assertTrue("section " + i, sections[i].isExpanded());
            assertEquals(View.VISIBLE, guide.findViewById(texts[i]).getVisibility());
        }
        // A second tap on the same button collapses section 2 and hides its text.
        guide.findViewById(R.id.button2).performClick();
        runAnimations();
        assertFalse(sections[2].isExpanded());
        assertEquals(View.GONE, guide.findViewById(R.id.text2).getVisibility());

        CheckBox notification = guide.findViewById(R.id.notification);
        assertFalse(notification.isChecked());
        // Turning notifications on here gives the monitor_enable ticker, since watching is still
        // on in this test.
        notification.performClick();
        assertTrue(prefs.isNotification());
        assertEquals(app.getString(R.string.monitor_enable), ongoingTicker());

        // Drops the service starts recorded so far, so startedServiceFlag reads the start caused
        // by this tap.
        shadowOf(app).clearStartedServices();
        guide.findViewById(R.id.show_float_window).performClick();
        assertEquals("showFloat", startedServiceFlag());
    }

    @Test
    public void aboutDialogShowsVersionAndLicenceAndFiveTapsCopyTheIdentity() {
        launch();
        openSettings().findViewById(R.id.setting_app_version_layout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog shows the full version string rather than the version name used in the
        // settings popup.
        assertEquals(ClipApp.getInstance().getFullVersion(),
                ((TextView) about.findViewById(R.id.documents_about_appversion)).getText().toString());
        TextView licence = about.findViewById(R.id.documents_about_license);
        assertEquals(app.getString(R.string.documentmanager_about_license), licence.getText().toString());
        // The licence text carries a URLSpan whose first link is about_license_url.
        URLSpan[] links = ((Spanned) licence.getText()).getSpans(0, licence.length(), URLSpan.class);
        assertEquals(app.getString(R.string.about_license_url), links[0].getURL());

        // Not signed in yet: the taps find no identity.
        View title = about.findViewById(R.id.dialog_title_group);
        // With no identity stored, five title taps show the "no openid" toast and put nothing on
        // the clipboard.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals("no openid", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNull(clipboard.getPrimaryClip());

        String identity = server.getOpenIdIdentity("google");
        prefs.saveOpenIdIdentify(identity);
        // The tap count starts again after the fifth tap: taps six to nine copy nothing and the
        // tenth copies the stored identity.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNull("four taps are not enough", clipboard.getPrimaryClip());
        title.performClick();
        assertEquals(identity, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void consentDialogIsAskedUntilAnsweredAndRecordsTheAnswer() {
        launch();
        // The consent dialog opens after the startup animations have run.
        runAnimations();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(texts(info.getWindow().getDecorView())
                .contains(app.getString(R.string.documentmanager_collection_info_title)));

        // The provider link swaps in the list; going back brings the question again.
        info.findViewById(R.id.collection_info_provider).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertFalse(info.isShowing());
        // The Google entry starts an activity whose data is collection_provider_google_url.
        list.findViewById(R.id.collection_list_google).performClick();
        assertEquals(app.getString(R.string.collection_provider_google_url),
                shadowOf(app).getNextStartedActivity().getDataString());
        // Back closes the list and asks the question again, and the pending flag stays set.
        tap(list, R.string.public_back);
        ShadowLooper.idleMainLooper();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(prefs.isCollectionInfoPending());

        assertFalse(prefs.isCollectionAgreed());
        // Agreeing records the answer and clears the pending flag.
        tap(asked, R.string.documentmanager_collection_agree);
        assertTrue(prefs.isCollectionAgreed());
        assertFalse(prefs.isCollectionInfoPending());

        // Answered: the next start does not ask again.
        activity.finish();
        // Resets the shadow's dialog records, so getLatestDialog only reports dialogs from the new
        // launch.
        ShadowDialog.reset();
        launch();
        runAnimations();
        Dialog latest = ShadowDialog.getLatestDialog();
        // After the second launch there is either no dialog or none showing.
        assertTrue(latest == null || !latest.isShowing());
    }
}
