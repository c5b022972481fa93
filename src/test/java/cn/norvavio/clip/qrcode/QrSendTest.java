/*
 * Robolectric tests that drive the QR send screen against the local stub server. Each test signs
 * in, gives the account a clip quota and has the server open a QR code as a desktop browser would.
 * It then fetches the clip for that code with this device's id and builds QRSendActivity. Clips
 * the phone sends are read back from the server by the code. Clips the server pushes are checked
 * on screen or on external storage. The choose helper taps chooser items by position and idles the
 * main looper, so each tap's posted work has run before the next step.
 */
package cn.norvavio.clip.qrcode;

import static cn.norvavio.clip.LocalHost.dialogTexts;
import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.R;
import cn.norvavio.clip.SDCardFilesActivity;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.qrcode.send.QRSendActivity;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.stubserver.ClipServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J20: the QR send session sends and receives clips with the paired device. */
@RunWith(RobolectricTestRunner.class)
public class QrSendTest {
    private ClipServer server;
    private String userId;
    /**
     * The QR code the server opened; it addresses the pairing both when the phone's sends are read
     * back and when the server pushes to the phone.
     */
    private String code;
    private QRSendActivity activity;

    @Before
    public void signInPairAndOpenTheSendScreen() throws Exception {
        server = LocalHost.start();
        CloudConnection.getInstance().getConnection().loginWithOpenId("test.qrsend", null, null);
        userId = CloudConnection.getInstance().getConnection().getUserId();
        // Ten clips is enough for every send these tests make; the limit test lowers the quota to
        // zero.
        server.setQuota(userId, 10);
        code = server.openQrCode("Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
        // Fetching the clip for the code with this device's id is the pairing step of this setup,
        // so it runs before the activity is built.
        CloudConnection.getInstance().getClipService()
                .fetchClip(code, ClipApp.getInstance().getSettings().getDeviceId());
        activity = Robolectric.buildActivity(QRSendActivity.class).setup().get();
    }

    @Test
    public void textGoesToThePeerAndItsTextAndFileArriveAndDownload() throws Exception {
        choose(1);
        View textPage = activity.findViewById(R.id.tab_send_text);
        textPage.findViewById(R.id.btn_send).performClick();
        // With the text field still empty, a tap on send followed by idling leaves no dialog at
        // all.
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowDialog.getLatestDialog());

        ((EditText) textPage.findViewById(R.id.edit_text)).setText("notes for the laptop");
        textPage.findViewById(R.id.btn_send).performClick();
        // The send finishes asynchronously, so the test polls until the server holds exactly one
        // clip from the phone rather than asserting at once.
        waitFor(() -> server.getClipsFromPhone(code).size() == 1);
        assertEquals("notes for the laptop", server.getClipsFromPhone(code).get(0).text);

        server.pushTextToPhone(code, "address from the desk");
        TextView received = activity.findViewById(R.id.text_view);
        waitFor(() -> "address from the desk".equals(received.getText().toString()));

        // Storage is mounted before the file is pushed; the download is expected at
        // kingsoftclip/plan.txt under the external storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] data = "agenda".getBytes("UTF-8");
        server.pushFileToPhone(code, "plan.txt", data);
        View download = activity.findViewById(R.id.download_btn);
        waitFor(() -> download.isShown());
        download.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "kingsoftclip/plan.txt");
        // Waiting until the file has all six bytes of "agenda" keeps the read below from catching
        // a partly written file.
        waitFor(() -> saved.length() == data.length);
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aRecentClipAPhotoAndACameraShotGoToThePeerAndFileOpensTheBrowser() throws Exception {
        CloudConnection.getInstance().getClipService().saveItem(CloudItemUtils.createTextItem("a recent clip"));
        choose(0);
        GridView clips = activity.findViewById(R.id.tab_send_clip).findViewById(R.id.grid_view);
        // Clicking the view the adapter builds for the first cell of the recent-clips grid sends
        // the clip saved just above.
        clips.getAdapter().getView(0, null, clips).performClick();
        waitFor(() -> server.getClipsFromPhone(code).size() == 1);
        assertEquals("a recent clip", server.getClipsFromPhone(code).get(0).text);

        choose(2);
        // Choosing file sends no clip itself; it starts the SD card browser with the flag extra
        // SEND_BY_DIALOG.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDCardFilesActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("SEND_BY_DIALOG", browser.getStringExtra("flag"));

        // The gallery hands back a picture; the camera app writes its shot where it was asked to.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns these bytes whenever the activity opens the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(picture));
        choose(3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answering the pick request with the URI makes the activity upload it as the second clip;
        // the test waits for that clip's finished flag before comparing bytes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> server.getClipsFromPhone(code).size() == 2 && server.getClipsFromPhone(code).get(1).finished);
        assertArrayEquals(picture, server.getClipsFromPhone(code).get(1).file);

        // Back on the main page, the shot sent from there shows in its receive area.
        activity.onBackPressed();
        // Registers LocalHost.MediaScanner under the media authority before the camera is chosen.
        Robolectric.setupContentProvider(LocalHost.MediaScanner.class, "media");
        choose(4);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        byte[] shot = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7};
        // The bytes go into the file MediaScanner.scanned before the result is delivered, as the
        // camera would write them, and the result itself carries no data.
        Files.write(LocalHost.MediaScanner.scanned.toPath(), shot);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> server.getClipsFromPhone(code).size() == 3 && server.getClipsFromPhone(code).get(2).finished);
        assertArrayEquals(shot, server.getClipsFromPhone(code).get(2).file);
        TextView shown = activity.findViewById(R.id.tab_main).findViewById(R.id.doc_name);
        // The received shot is shown with its size: the five bytes above give the suffix ".png
        // (5B)".
        waitFor(() -> shown.getText().toString().endsWith(".png (5B)"));
        assertTrue(shown.isShown());
    }

    @Test
    public void noClipsLeftShowsTheLimitThenBeingKickedShowsTheDisconnect() throws Exception {
        // With a quota of zero, the next send must be refused.
        server.setQuota(userId, 0);
        choose(1);
        View textPage = activity.findViewById(R.id.tab_send_text);
        ((EditText) textPage.findViewById(R.id.edit_text)).setText("one too many");
        textPage.findViewById(R.id.btn_send).performClick();
        waitFor(() -> dialogTexts().contains(activity.getString(R.string.clips_used_up_tips)));
        // The refused send leaves the server with nothing from the phone.
        assertTrue(server.getClipsFromPhone(code).isEmpty());

        // Cancels the limit dialog before the server drops the phone, so the wait below looks for
        // the disconnect text.
        ShadowDialog.getLatestDialog().cancel();
        server.kickPhone(code);
        waitFor(() -> dialogTexts().contains(activity.getString(R.string.qrcode_peer_disconnected)));
    }


    /** Taps an item of the chooser: 0 clips, 1 text, 2 file, 3 photos, 4 camera. */
    private void choose(int position) {
        // Looks the grid up from the activity root and clicks the view its adapter builds for the
        // position, passing the position as the item id as well.
        GridView grid = activity.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Runs whatever the click posted to the main looper before the caller goes on.
        ShadowLooper.idleMainLooper();
    }
}
