/*
 * Robolectric test of receiving clips: with notifications on and the panel service started, the
 * local server pushes a text and then a file as another device of the signed-in account. The text
 * must reach the notification ticker and the clipboard, and the file must head the history.
 * Downloading the file from the panel must fail without a network, then succeed and leave the same
 * bytes on external storage. ticker reads the notification that the waits depend on.
 */
package cn.norvavio.clip.service;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.stubserver.ClipServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J15: clips that another device of the same account pushes arrive on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
    private ClipServer server;
    private CloudClient connection;
    private CloudClipService clips;
    private KingsoftClipService service;
    private NotificationManager notifications;

    @Before
    public void signInAndStartThePanelService() throws Exception {
        server = LocalHost.start();
        // The user has switched notifications on in the settings (off on a first start).
        ClipApp.getInstance().getSettings().setNotification(true);
        ClipNotifier.delayCancel = false;
        connection = CloudConnection.getInstance().getConnection();
        connection.loginWithOpenId("test.receiver", null, null);
        clips = CloudConnection.getInstance().getClipService();
        // The service is created and given one start command with flags 0 and start id 1.
        service = Robolectric.buildService(KingsoftClipService.class, new Intent()).create().startCommand(0, 1).get();
        notifications = (NotificationManager) ClipApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aTextAndAFileFromAnotherDeviceArriveAndTheFileDownloads() throws Exception {
        String userId = connection.getUserId();
        waitFor(() -> clips.getItemList().getItems() != null); // the history page the app loads on sign-in
        server.pushTextAsOtherDevice(userId, "from the laptop");

        // The pushed text shows as the notification ticker and is also put on the system
        // clipboard.
        waitFor(() -> "from the laptop".equals(ticker()));
        ClipboardManager clipboard = (ClipboardManager) ClipApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("from the laptop", String.valueOf(clipboard.getText()));

        byte[] data = "quarterly figures".getBytes("UTF-8");
        String fileClipId = server.pushFileAsOtherDevice(userId, "report.txt", data);
        // History is newest first: the file clip reaches index 0, which moves the text to index 1.
        waitFor(() -> fileClipId.equals(((CloudItem) clips.getItemList().getItems().get(0)).getId()));
        List history = clips.getItemList().getItems();
        assertEquals("from the laptop", ((CloudItem) history.get(1)).getPath());

        // The user picks the file in the history and taps its download button in the panel, the
        // first time without a network.
        service.getFloatWindow().selectItem((CloudItem) history.get(0));
        // The showFloat flag opens the panel on the selected file clip; idling attaches it so the
        // download button can be found.
        service.onStartCommand(new Intent().putExtra("flag", "showFloat"), 0, 2);
        ShadowLooper.idleMainLooper();
        View download = service.getFloatWindow().panel.findViewById(R.id.download_btn);
        ConnectivityManager cm = (ConnectivityManager) ClipApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the mobile network info as it was, so it can be restored after the offline
        // attempt.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        // While the mobile network reports disconnected, the tap only shows the no_network toast.
        download.performClick();
        assertEquals(ClipApp.getInstance().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        download.performClick();
        String done = ClipApp.getInstance().getString(R.string.download_success);
        // Success shows as a ticker that starts with download_success; ticker returns null while
        // nothing is posted, so the null check comes first.
        waitFor(() -> ticker() != null && ticker().startsWith(done));
        // The service's download folder on external storage.
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            // Searches all of external storage for report.txt, so the assertion does not depend on
            // the name of the download folder.
            Path saved = files.filter(p -> p.getFileName().toString().equals("report.txt")).findFirst().get();
            assertArrayEquals(data, Files.readAllBytes(saved));
        }
    }

    private String ticker() {
        Notification shown = shadowOf(notifications).getNotification(19172439);
        // Returns null when notification 19172439 is not posted or has no ticker text.
        return shown == null || shown.tickerText == null ? null : shown.tickerText.toString();
    }
}
