/*
 * Robolectric tests that drive SDCardFilesActivity against the local stub clip server. Setup
 * resets the app's state through LocalHost.start, mounts a shadowed SD card, signs in and fills a
 * folder with one subfolder and three files. The tests then tap rows by their shown name. Each row
 * read first lays the window out at 480 by 2000, so the ListView has child rows to read.
 */
package cn.norvavio.clip;

import static cn.norvavio.clip.LocalHost.dialogTexts;
import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J18: the file browser lists the storage roots, sorts a folder and sends a file as a clip or to the QR peer. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    private ClipServer server;
    private String userId;
    private File folder;
    /**
     * Built by each test; the helpers below read rows from it, so they only work once it is set.
     */
    private SDCardFilesActivity activity;

    @Before
    public void mountTheCardSignInAndFillAFolder() throws Exception {
        server = LocalHost.start();
        // The host mounts the SD card, as a phone with a card does.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Idling the main looper lets any receiver of the mount broadcast run before the tests use
        // the card.
        ClipApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        ShadowLooper.idleMainLooper();
        // The signed-in user id is what the QR test looks up the stub's quota with.
        CloudConnection.getInstance().getConnection().loginWithOpenId("test.files", null, null);
        userId = CloudConnection.getInstance().getConnection().getUserId();
        folder = new File(Environment.getExternalStorageDirectory(), "browse");
        // zz is a folder and is expected first, before a.txt, so the list puts folders ahead of
        // files.
        new File(folder, "zz").mkdirs();
        Files.write(new File(folder, "b.txt").toPath(), "second".getBytes("UTF-8"));
        // One byte over 5 MiB: 5 * 1024 * 1024 + 1 = 5,242,881 bytes, which the first test expects
        // to be refused as too large.
        Files.write(new File(folder, "big.bin").toPath(), new byte[5 * 1024 * 1024 + 1]);
        Files.write(new File(folder, "a.txt").toPath(), "minutes of the meeting".getBytes("UTF-8"));
    }

    @Test
    public void rootsThenASortedFolderThenAFileBecomesTheCurrentClip() throws Exception {
        activity = Robolectric.buildActivity(SDCardFilesActivity.class).setup().get();
        // Launched without a flag extra the browser shows five roots; the SEND_BY_DIALOG launch in
        // the other test expects only the first three.
        String[] roots = {activity.getString(R.string.documentmanager_myDocumentsRootName),
                activity.getString(R.string.documentmanager_sdcard), activity.getString(R.string.documentmanager_phone),
                activity.getString(R.string.documentmanager_photos), activity.getString(R.string.documentmanager_camera)};
        assertEquals(Arrays.asList(roots), names());

        tap(roots[1]);
        tap("browse");
        assertEquals(Arrays.asList("zz", "a.txt", "b.txt", "big.bin"), names());

        // sendButton asserts that the tapped row's button is visible before it is clicked.
        tap("big.bin");
        sendButton("big.bin").performClick();
        assertEquals(activity.getString(R.string.fill_too_large), ShadowToast.getTextOfLatestToast());
        // The oversized file only gives the toast; no service is started.
        assertEquals(null, shadowOf(activity).getNextStartedService());

        tap("a.txt");
        sendButton("a.txt").performClick();
        Intent send = waitForService();
        // Robolectric does not run started services itself, so the test builds KingsoftClipService
        // with the captured intent and starts it.
        Robolectric.buildService(KingsoftClipService.class, send).create().startCommand(0, 1);
        CloudClipService clips = CloudConnection.getInstance().getClipService();
        // The clip service works off the main thread, so the test polls until the current item is
        // a file.
        waitFor(() -> clips.getCurrentItem() != null && clips.getCurrentItem().isFile());
        assertEquals(new File(folder, "a.txt").getPath(), clips.getCurrentItem().getExtra("file_local_path"));
    }

    @Test
    public void inAQrSessionTheFileGoesToThePeerUntilThePeerLeaves() throws Exception {
        // The returned code names the stub's QR session, whose peer is a desktop browser agent.
        String code = server.openQrCode("Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
        CloudConnection.getInstance().getClipService()
                .fetchClip(code, ClipApp.getInstance().getSettings().getDeviceId());
        activity = Robolectric.buildActivity(SDCardFilesActivity.class,
                new Intent().putExtra("flag", "SEND_BY_DIALOG")).setup().get();
        assertEquals(Arrays.asList(activity.getString(R.string.documentmanager_myDocumentsRootName),
                activity.getString(R.string.documentmanager_sdcard),
                activity.getString(R.string.documentmanager_phone)), names());

        tap(activity.getString(R.string.documentmanager_sdcard));
        tap("browse");
        tap("a.txt");
        sendButton("a.txt").performClick();
        // Exactly one clip from the phone must reach the peer and be finished; its bytes must
        // equal what setup wrote to a.txt.
        waitFor(() -> server.getClipsFromPhone(code).size() == 1 && server.getClipsFromPhone(code).get(0).finished);
        assertArrayEquals("minutes of the meeting".getBytes("UTF-8"), server.getClipsFromPhone(code).get(0).file);
        // The done dialog also shows the clips left, formatted from the stub's quota for this
        // user.
        waitFor(() -> dialogTexts().contains(activity.getString(R.string.clip_push_done) + "\n"
                + String.format(activity.getString(R.string.clips_left_tips), server.getQuota(userId))));

        // Dropping the peer on the stub side must raise the disconnected dialog in the app.
        server.disconnectPeer(code);
        waitFor(() -> dialogTexts().contains(activity.getString(R.string.qrcode_peer_disconnected)));
    }

    /**
     * The click goes to the first child of the row's button container; the container must be
     * visible.
     */
    private View sendButton(String name) {
        ViewGroup button = row(name).findViewById(R.id.fb_item_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button.getChildAt(0);
    }

    private ListView list() {
        ViewFlipper flipper = activity.findViewById(R.id.filelist_flipper);
        ListView list = (ListView) flipper.getCurrentView();
        View root = activity.getWindow().getDecorView();
        // Without a measure and layout pass the ListView has no child rows; rows below the 2000
        // pixel height are not found.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return list;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fb_filename_text)).getText().toString());
        }
        return names;
    }

    /**
     * Matches the file name exactly; the error lists the names shown, which helps find a wrong
     * name.
     */
    private View row(String name) {
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.fb_filename_text)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + names());
    }

    /**
     * Clicks through the ListView so its item click listener gets the row, position and id as a
     * real tap would, then runs posted work such as opening a folder.
     */
    private void tap(String name) {
        ListView list = list();
        View row = row(name);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    private Intent waitForService() throws InterruptedException {
        // A one-element array lets the lambda hand the intent out. Started services without a
        // clipId extra are skipped while polling.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedService();
            if (next != null && next.getStringExtra("clipId") != null) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
