/*
 * Drives the floating clip panel, its editors and the full-screen new-clip screen under
 * Robolectric, signed in against the local clip server, and checks what reaches that server, the
 * clipboard, the notification and the panel's views. Each test starts from a fresh account made in
 * the set-up method, which also grabs the running service and its panel, so every test works on
 * the same panel object. Tests that need work from another thread poll with waitFor or a timed
 * loop, and idle the main looper to run what the app posted there. Clicks that start the service
 * are followed by LocalHost.deliverStartedServices, since under Robolectric a started service's
 * intent is not passed to onStartCommand by itself.
 */
package cn.norvavio.clip.view;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.NewClipActivity;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.ClipNotifier;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.store.ClipEventListener;
import cn.norvavio.clip.store.ClipStatus;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J12 push the current clip to the cloud, J13 edit or write a clip; signed in against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ClipServer server;
    private String userId;
    private ClipApp app;
    private KingsoftClipService service;
    private CloudClipService clips;
    private ClipboardManager clipboard;
    /**
     * Taken once from the float window; openPanel and the tests assert against this same view, so
     * a service that built a new panel would not be seen here.
     */
    private FormCloud panel;

    @Before
    public void signInAndStartTheApp() throws Exception {
        server = LocalHost.start();
        CloudClient connection = CloudConnection.getInstance().getConnection();
        // A new open id on every run gives a new user with no clips, so the checks that exactly
        // one clip id is on the server hold.
        connection.loginWithOpenId("test.push" + System.nanoTime(), null, null);
        userId = connection.getUserId();
        app = ClipApp.getInstance();
        // Notifications on, as the settings switch sets them, so that a clip notification stays.
        app.getSettings().setNotification(true);
        ClipNotifier.delayCancel = false;
        service = LocalHost.launchWithPanelService();
        clips = CloudConnection.getInstance().getClipService();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Read only after the service is launched, since the float window and its panel come from
        // that service.
        panel = service.getFloatWindow().panel;
    }

    @Test
    public void theCopiedTextIsPushedAndTheNotificationCountsTheClipsLeft() throws Exception {
        clipboard.setText("pushed from the panel");
        openPanel();
        panel.findViewById(R.id.push_area).performClick();
        // The push goes to the server off the main thread, so the test waits for the clip id
        // rather than checking at once.
        waitFor(() -> server.getClipIds(userId).size() == 1, 50);
        assertTrue(server.getClipJson(userId, server.getClipIds(userId).get(0)).contains("pushed from the panel"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 49 is the count of clips left that the tip should show after this first push from a new
        // account.
        String clipsLeft = String.format(app.getString(R.string.first_clip_to_cloud_tips), 49);
        waitFor(() -> shadowOf(nm).getNotification(19172439) != null
                && clipsLeft.equals(String.valueOf(shadowOf(nm).getNotification(19172439).tickerText)), 50);
    }

    @Test
    public void aFileClipIsPushedUploadedAndCommitted() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        byte[] data = "file clip body".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        CloudItem item = clips.saveItem(CloudItemUtils.createFileItem(file.getPath()));
        // Hands the saved file clip's id straight to onStartCommand, the way an intent carrying
        // "clipId" would, so the panel opens showing that clip.
        service.onStartCommand(new Intent(app, KingsoftClipService.class).putExtra("clipId", item.getId()), 0, 2);
        // Runs the work the service posted to the main thread, which is what attaches the panel.
        ShadowLooper.idleMainLooper();
        assertTrue(panel.isAttachedToWindow());
        // The transfer progress the panel shows, as it stands when the push is reported done.
        AtomicInteger progressAtPushOk = new AtomicInteger(-1);
        clips.addClipListener(new ClipEventListener() {
            public void onTransferProgress(int progress, CloudItem clip, boolean download) {}
            public void onStatusChanged(ClipStatus status, CloudItem clip) {
                // Reads the client's transfer progress at the moment the push is reported done, to
                // check the transfer was already ended then.
                if (status == ClipStatus.PUSH_OK) progressAtPushOk.set(clips.getTransferProgress());
            }
            public void onFileUploaded(QuotaInfo quota, CloudItem clip) {}
        });
        panel.findViewById(R.id.push_area).performClick();
        // the upload ends before the panel, which is busy, hears of its progress; the bar then
        // shows the progress that the upload reported last
        long end = System.currentTimeMillis() + 10000;
        // Polls on the wall clock, for up to 10 seconds, without idling the main looper: the
        // upload must finish, with the clip on the server and the client's progress back at 0,
        // while the panel's progress updates are still queued.
        while (server.getClipIds(userId).isEmpty() || clips.getTransferProgress() != 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Only now are the queued main-thread updates run; the bar must show 100, the last
        // progress the upload reported, and not the 0 the transfer was reset to.
        ShadowLooper.idleMainLooper();
        assertEquals(100, ((ProgressBar) panel.findViewById(R.id.transfer_progress)).getProgress());
        waitFor(() -> server.getClipIds(userId).size() == 1, 50);
        String clipId = server.getClipIds(userId).get(0);
        // The uploaded bytes are stored on the server under the user id followed by the clip id.
        assertArrayEquals(data, server.getFile(userId + clipId));
        waitFor(() -> progressAtPushOk.get() != -1, 50);
        assertEquals(0, progressAtPushOk.get()); // the committed upload ends the transfer
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(19172439) != null && app.getString(R.string.file_sent_success_msg)
                .equals(String.valueOf(shadowOf(nm).getNotification(19172439).tickerText)), 50);
    }

    @Test
    public void whenTheQuotaIsSpentTheLimitPopupShows() throws Exception {
        // With no clips left, the push must be refused and the limit popup shown instead of a
        // stored clip.
        server.setQuota(userId, 0);
        clipboard.setText("one clip too many");
        openPanel();
        panel.findViewById(R.id.push_area).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.get_more_clips) != null, 50);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Lets 500 ms of main-looper time pass so that any delayed dismissal would run; the popup
        // and the panel must both still be showing after it.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(popup.isShowing());
        assertTrue(panel.isAttachedToWindow());
        assertTrue(server.getClipIds(userId).isEmpty());
    }

    @Test
    public void theFloatingEditorChangesAndPushesTheClipWithinTheLengthLimit() throws Exception {
        clipboard.setText("draft");
        openPanel();
        // A real down/up tap, not performClick, to open the content's popup menu.
        tapOn(panel.findViewById(R.id.system_clip_content_content));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_edit).performClick();
        // The edit action starts the service again; its intent is delivered here so the edit form
        // is shown.
        LocalHost.deliverStartedServices(service);
        EditText editor = panel.editForm.findViewById(R.id.system_clip_content_content);
        assertEquals(View.VISIBLE, panel.editForm.getVisibility());
        assertEquals("draft", editor.getText().toString());

        editor.setText(repeat('x', 1990));
        // The 22-character paste on top of 1990 characters is refused as a whole: the text keeps
        // exactly 1990 characters and the counter reads 10, not a part of the paste being kept.
        editor.getText().append("a paste that overflows");
        assertEquals(1990, editor.getText().length());
        assertEquals("10", ((TextView) panel.editForm.findViewById(R.id.edit_text_limit_count)).getText().toString());
        editor.setText("draft, corrected");
        panel.editForm.findViewById(R.id.push_area).performClick();
        ShadowLooper.idleMainLooper();
        // Pushing from the edit form makes the edited text the current clip and puts it on the
        // clipboard as well as on the server.
        assertEquals("draft, corrected", clips.getCurrentItem().getPath());
        assertEquals("draft, corrected", String.valueOf(clipboard.getText()));
        waitFor(() -> server.getClipIds(userId).size() == 1, 50);
        assertTrue(server.getClipJson(userId, server.getClipIds(userId).get(0)).contains("draft, corrected"));
    }

    @Test
    public void theFullScreenEditorPushesANewClipAndRefusesABlankOne() throws Exception {
        openPanel();
        panel.findViewById(R.id.system_clip_content_add_clip).performClick();
        LocalHost.deliverStartedServices(service);
        // This click starts NewClipActivity; the intent is taken below and the activity is built
        // from it, as Robolectric records a started activity without running it.
        panel.editForm.findViewById(R.id.form_system_clip_content).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its views are ready to
        // use.
        ActivityController<NewClipActivity> controller = Robolectric.buildActivity(NewClipActivity.class, full).setup();
        Activity activity = controller.get();
        assertEquals(app.getString(R.string.new_clip), ((TextView) activity.findViewById(R.id.text_title)).getText().toString());

        EditText editor = activity.findViewById(R.id.system_clip_content_content);
        // Spaces only count as blank: the push is refused with a toast and the activity stays
        // open.
        editor.setText("   ");
        activity.findViewById(R.id.push_area).performClick();
        assertEquals(app.getString(R.string.can_not_send_blank), ShadowToast.getTextOfLatestToast());

        editor.setText("written in full screen");
        activity.findViewById(R.id.push_area).performClick();
        assertTrue(activity.isFinishing());
        // Ends the finishing activity's lifecycle before the current clip and the clipboard are
        // checked.
        controller.pause().stop();
        assertEquals("written in full screen", clips.getCurrentItem().getPath());
        assertEquals("written in full screen", String.valueOf(clipboard.getText()));
        // The push from the activity starts the service; its intent must be delivered before the
        // clip can reach the server.
        LocalHost.deliverStartedServices(service);
        waitFor(() -> server.getClipIds(userId).size() == 1, 50);
        assertTrue(server.getClipJson(userId, server.getClipIds(userId).get(0)).contains("written in full screen"));
    }

    private void openPanel() {
        // startFloat starts the service, and the intent is then delivered by hand so the panel
        // gets attached.
        KingsoftClipService.startFloat(app);
        LocalHost.deliverStartedServices(service);
        assertTrue(panel.isAttachedToWindow());
    }

    private static void tapOn(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events are at (5, 5) inside the view and only 50 ms apart, so the view takes them
        // as a tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // A view runs its click handling through a message posted on release, so the looper is
        // idled to carry it out before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static String repeat(char c, int n) {
        // A new char array is all '\0', and each of them is replaced with c; repeat('x', 3) gives
        // "xxx".
        return new String(new char[n]).replace('\0', c);
    }
}
