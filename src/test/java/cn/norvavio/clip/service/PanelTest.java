/*
 * Robolectric tests of the panel service as the app starts it. The clipboard monitor turns copies
 * into the current clip, and notification NOTE carries either the ongoing prompt or the copied
 * text. The floating panel opens from a start command, drags and runs its edit menu. Setup starts
 * the local host and the app with the panel service, then keeps the service, the clip service, the
 * system clipboard, the notification manager and the panel that the tests act on. openPanel and
 * menu reproduce the user's steps: a start of the service shows the panel, and a tap on its text
 * opens the popup whose items are clicked.
 */
package cn.norvavio.clip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.view.FormCloud;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J10 floating panel, J11 clipboard monitor, J21 notifications: the panel service as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    /**
     * The id every notification lookup in these tests uses.
     */
    private static final int NOTE = 19172439;
    private ClipApp app;
    private KingsoftClipService service;
    private CloudClipService clips;
    private ClipboardManager clipboard;
    private NotificationManager notifications;
    /**
     * The float window's panel view; isAttachedToWindow tells whether it is currently on screen.
     */
    private FormCloud panel;

    @Before
    public void startTheApp() throws Exception {
        LocalHost.start();
        app = ClipApp.getInstance();
        service = LocalHost.launchWithPanelService();
        clips = CloudConnection.getInstance().getClipService();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        panel = service.getFloatWindow().panel;
    }

    @Test
    public void aCopyBecomesTheClipAndItsNotificationOpensThePanelWhichDrags() throws Exception {
        Notification ongoing = shadowOf(notifications).getNotification(NOTE);
        // Before any copy, the ongoing notification's ticker is the click_for_clipborad prompt.
        assertEquals(app.getString(R.string.click_for_clipborad), String.valueOf(ongoing.tickerText));
        // Notifications are switched on so that the copy below replaces that prompt with the clip
        // text.
        app.getSettings().setNotification(true);

        // The monitor reacts to the clipboard change before setText returns, since the next line
        // already sees the new clip.
        clipboard.setText("meeting at noon");
        assertEquals("meeting at noon", clips.getCurrentItem().getPath());
        Notification note = shadowOf(notifications).getNotification(NOTE);
        assertEquals("meeting at noon", String.valueOf(note.tickerText));
        assertFalse(panel.isAttachedToWindow());

        // The notification's content intent, delivered to the service as a start command, opens
        // the panel; idling lets the window attach.
        service.onStartCommand(shadowOf(note.contentIntent).getSavedIntent(), 0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(panel.isAttachedToWindow());
        assertEquals("meeting at noon",
                ((TextView) panel.findViewById(R.id.system_clip_content_content)).getText().toString());

        // Down at (160, 10) and up at (100, 110) is an offset of -60 across and +100 down, which
        // the asserts expect as the window's x and y.
        touch(panel, MotionEvent.ACTION_DOWN, 160, 10);
        touch(panel, MotionEvent.ACTION_MOVE, 100, 110);
        touch(panel, MotionEvent.ACTION_UP, 100, 110);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) panel.getLayoutParams();
        assertEquals(-60, window.x);
        assertEquals(100, window.y);
    }

    @Test
    public void theEditMenuSharesOpensSettingsAndFeedbackAsksForSignInAndClears() throws Exception {
        clipboard.setText("menu text");
        openPanel();
        menu(R.id.btn_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("menu text", share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing closes the panel.
        assertFalse(panel.isAttachedToWindow());

        openPanel();
        menu(R.id.btn_settings);
        assertEquals(CloudClipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Settings starts the main activity and leaves PendingAction.SETTINGS on the app.
        assertEquals(PendingAction.SETTINGS, app.pendingUiAction);

        openPanel();
        menu(R.id.btn_feedback);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        openPanel();
        // No account is signed in here, so send file shows the panel's toast view and the panel
        // stays open.
        menu(R.id.btn_sendfile);
        View toast = panel.findViewById(R.id.toast_view);
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertTrue(panel.isAttachedToWindow());

        // A touch on the content area hides the toast again.
        touch(panel.findViewById(R.id.content_area), MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse(toast.isShown());
        // Clear empties both the current clip and the system clipboard, and the panel switches to
        // its empty view.
        menu(R.id.menu_clear);
        assertNull(clips.getCurrentItem());
        assertEquals("", String.valueOf(clipboard.getText()));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void theMonitorSkipsRepeatsAndEmptyCopiesKeepsTheCopyAfterAFileClipAndStopsWhenTurnedOff() throws Exception {
        clipboard.setText("first");
        CloudItem first = clips.getCurrentItem();
        // notifications are off after the first start: no clip notification, the ongoing one stays
        assertEquals(app.getString(R.string.click_for_clipborad),
                String.valueOf(shadowOf(notifications).getNotification(NOTE).tickerText));
        // Copying the same text again and then copying an empty string both leave the first clip
        // current and add nothing to a history page of nine.
        clipboard.setText("first");
        clipboard.setText("");
        assertEquals(first.getId(), clips.getCurrentItem().getId());
        assertEquals(1, clips.getItemsPage(9).length);

        File file = new File(Environment.getExternalStorageDirectory(), "shown.txt");
        new FileOutputStream(file).close();
        // a file clip handed to the service by id (as ShareHelper does) writes nothing to the clipboard
        CloudItem fileClip = clips.saveItem(CloudItemUtils.createFileItem(file.getPath()));
        // The clipId extra makes the service take the saved file clip as the current clip.
        service.onStartCommand(new Intent(app, KingsoftClipService.class).putExtra("clipId", fileClip.getId()), 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(fileClip.getId(), clips.getCurrentItem().getId());
        // A copy after the file clip still becomes the new current clip.
        clipboard.setText("copied after the file");
        assertEquals("copied after the file", clips.getCurrentItem().getPath());

        // With monitoring off, a copy leaves the current clip unchanged.
        app.getSettings().setMonitorSysClip(false);
        clipboard.setText("not watched");
        assertEquals("copied after the file", clips.getCurrentItem().getPath());
    }

    @Test
    public void aStoppedServiceNoLongerHearsTheClipService() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "late.txt");
        new FileOutputStream(file).close();
        CloudItem clip = clips.saveItem(CloudItemUtils.createFileItem(file.getPath()));
        // The test has no assertion, so it passes when the upload that follows the service's
        // destruction throws nothing.
        service.onDestroy();
        // a push that ends after the service stopped, here signed out, tells only what still lives
        clips.uploadItem(clip);
    }

    private void openPanel() {
        // startFloat records a start of the service; LocalHost hands that start to this service
        // instance, which attaches the panel.
        KingsoftClipService.startFloat(app);
        LocalHost.deliverStartedServices(service);
        assertTrue(panel.isAttachedToWindow());
    }

    /** Taps the clip text, which opens the edit menu, and then the given item of the menu. */
    private void menu(int item) {
        View text = panel.findViewById(R.id.system_clip_content_content);
        // After Clear the text view is hidden, so the tap goes to the empty view instead.
        if (text.getVisibility() != View.VISIBLE) {
            text = panel.findViewById(R.id.empty_view);
        }
        // A down and an up at the same point make a tap, which opens the edit menu as a popup
        // window.
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        touch(text, MotionEvent.ACTION_UP, 5, 5);
        // Clicks the item in the most recent popup, then runs what the click posted.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and no meta keys are set; the event is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
