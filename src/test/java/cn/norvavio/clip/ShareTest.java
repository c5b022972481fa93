/*
 * Checks that shares from other apps and the camera end up as clips on the local ClipServer.
 * Before each test the app's cloud client signs in through OpenID, and the resulting user id keys
 * every lookup on the server. A share is played by creating PreStartActivity with a SEND intent;
 * the test then finds the service start it recorded, builds the panel service from it, and either
 * polls the server for the text or taps the panel's push area for a file. The camera test runs the
 * other way: the server sends a camera event, the panel shows its camera view, and a tap there
 * leads through CloudClipActivity to CameraActivity, whose capture the test fulfils. Files are
 * compared with the server's copy byte for byte.
 */
package cn.norvavio.clip;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J16 and J17: text and files that reach the app from other apps and from the camera become cloud clips. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ClipServer server;
    private String userId;

    @Before
    public void signIn() throws Exception {
        // The server must run before the client signs in; the two null arguments are passed to
        // loginWithOpenId as they are.
        server = LocalHost.start();
        CloudClient connection = CloudConnection.getInstance().getConnection();
        connection.loginWithOpenId("test.sharer", null, null);
        userId = connection.getUserId();
    }

    @Test
    public void textSharedFromAnotherAppIsPushed() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "seen on a web page");
        // Only onCreate is run, since that is where PreStartActivity handles the share.
        Robolectric.buildActivity(PreStartActivity.class, send).create();
        startTheServiceAsAsked();
        // The clip reaches the server on another thread, so the test polls until a clip's JSON
        // contains the text.
        waitFor(() -> serverHasClip("seen on a web page"));
        // Waits for the app's toast threads to end before the test finishes.
        toastThreadsEnd();
    }

    @Test
    public void aShareWithNothingTheAppCanReadIsPassedOver() throws Exception {
        Robolectric.setupContentProvider(LocalHost.MediaScanner.class, "media");
        // One share has a type but no text, the other a stream URI and no type; both activities
        // must finish.
        Activity bare = Robolectric.buildActivity(PreStartActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain")).create().get();
        Activity gone = Robolectric.buildActivity(PreStartActivity.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/7"))).create().get();
        assertTrue(bare.isFinishing());
        assertTrue(gone.isFinishing());
        // Null means neither share asked for the panel service.
        assertNull(shadowOf(ClipApp.getInstance()).getNextStartedService());
    }

    @Test
    public void aSharedFileIsSentFromThePanelAndAnEmptyOneIsRefused() throws Exception {
        // createTempFile leaves the file empty.
        File empty = File.createTempFile("empty", ".txt");
        Robolectric.buildActivity(PreStartActivity.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(empty))).create();
        // The refusal toast appears asynchronously, so the test waits for any toast before
        // checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ClipApp.getInstance().getString(R.string.empty_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ClipApp.getInstance()).getNextStartedService());
        // Waits for the toast threads of the refused share to end before the next share.
        toastThreadsEnd();

        File notes = File.createTempFile("notes", ".txt");
        byte[] data = "meeting notes".getBytes("UTF-8");
        // The 13 bytes of "meeting notes" are what the server must end up holding.
        Files.write(notes.toPath(), data);
        Robolectric.buildActivity(PreStartActivity.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(notes))).create();
        // A file share does not upload by itself: it waits in the panel until its send area is
        // tapped.
        sendFromThePanel(startTheServiceAsAsked(), data);
    }

    @Test
    public void theDesktopAsksForAPhotoAndTheCameraPanelSendsIt() throws Exception {
        Robolectric.setupContentProvider(LocalHost.MediaScanner.class, "media");
        // Started with an empty intent, before any camera event, as a service already running.
        KingsoftClipService service = Robolectric.buildService(KingsoftClipService.class, new Intent())
                .create().startCommand(0, 1).get();
        server.sendCameraEvent(userId, "take a photo");
        // Polls until the client's clip service holds the desktop's camera request.
        waitFor(CloudConnection.getInstance().getClipService()::isCameraClip);

        // The user opens the panel, which now shows the camera panel, and taps it.
        service.onStartCommand(new Intent().putExtra("flag", "showFloat"), 0, 2);
        ShadowLooper.idleMainLooper();
        View cameraPanel = service.getFloatWindow().panel.findViewById(R.id.camera_main);
        // isShown requires the view and all its ancestors to be visible, not merely present.
        assertTrue(cameraPanel.isShown());
        cameraPanel.performClick();
        // The tap starts an activity through the application; it is built from the recorded
        // intent, and that activity in turn starts CameraActivity.
        Activity main = Robolectric.buildActivity(CloudClipActivity.class,
                shadowOf(ClipApp.getInstance()).getNextStartedActivity()).create().get();
        Activity camera = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();

        // The camera writes its photo where it was asked to and answers OK.
        Intent chooser = shadowOf(camera).getNextStartedActivityForResult().intent;
        // CameraActivity starts a chooser for a result; the capture intent itself is wrapped in
        // the chooser's EXTRA_INTENT.
        Intent capture = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        byte[] photo = new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The capture intent's "output" extra is a file Uri; the photo bytes are written to its
        // path, as a camera app would.
        Files.write(new File(((Uri) capture.getParcelableExtra("output")).getPath()).toPath(), photo);
        // Answers the chooser request with RESULT_OK and no data; the camera activity must then
        // finish.
        shadowOf(camera).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());

        // nextServiceStart skips any recorded start without a clipId and finds the one carrying
        // the photo, delivered with startId 3.
        service.onStartCommand(nextServiceStart(), 0, 3);
        ShadowLooper.idleMainLooper();
        // The photo's bytes must arrive on the server unchanged.
        sendFromThePanel(service, photo);
    }

    /** The share asked for the panel service; Android starts it with that intent. */
    private KingsoftClipService startTheServiceAsAsked() throws Exception {
        // Flags 0 and startId 1 make this the service's first start; idling lets the panel appear.
        KingsoftClipService service = Robolectric.buildService(KingsoftClipService.class, nextServiceStart())
                .create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        return service;
    }

    /** The start that hands the service the shared clip (other starts, such as the main screen's, are passed over). */
    private static Intent nextServiceStart() throws Exception {
        // A one-element array lets the lambda keep the intent it found between polls.
        Intent[] asked = new Intent[1];
        waitFor(() -> {
            // Drops recorded starts without a clipId in the order they were made; an empty queue
            // returns false so waitFor polls again, and a found start ends the loop on later calls
            // as well.
            while (asked[0] == null || asked[0].getStringExtra("clipId") == null) {
                asked[0] = shadowOf(ClipApp.getInstance()).getNextStartedService();
                if (asked[0] == null) {
                    return false;
                }
            }
            return true;
        });
        return asked[0];
    }

    /** The threads that show the app's toasts end once their toasts have had their time. */
    private static void toastThreadsEnd() throws Exception {
        // Matches threads by the name "ToastThread"; the 1000 is passed on to waitFor.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.isAlive() && thread.getName().equals("ToastThread")), 1000);
    }

    /** A file goes to the panel first; the user taps its send button there. */
    private void sendFromThePanel(KingsoftClipService service, byte[] data) throws Exception {
        // The share must already have put the panel on screen.
        assertTrue(service.getFloatWindow().isShown());
        // Tapping push_area is what sends the file.
        service.getFloatWindow().panel.findViewById(R.id.push_area).performClick();
        waitFor(() -> serverHasFile(data));
    }

    private boolean serverHasClip(String text) {
        for (String id : server.getClipIds(userId)) {
            String json = server.getClipJson(userId, id);
            // getClipJson can return null for an id; the match is on a substring of the JSON.
            if (json != null && json.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean serverHasFile(byte[] data) {
        for (String id : server.getClipIds(userId)) {
            // Files are looked up under the user id joined to the clip id; Arrays.equals compares
            // their contents, not references.
            byte[] file = server.getFile(userId + id);
            if (file != null && java.util.Arrays.equals(file, data)) {
                return true;
            }
        }
        return false;
    }
}
