/*
 * Robolectric tests of the system events the app reacts to and of the binder that other apps call.
 * Broadcasts sent through the app stand for a card mount, a locale change and network changes. The
 * tests then check the toast, the file browser, the UI language and the session that follow. The
 * binder test writes raw parcels as a caller's proxy would: the interface token, then any
 * argument, at FIRST_CALL_TRANSACTION plus the method's offset. It then reads any exception from
 * the reply.
 */
package cn.norvavio.clip.service;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.R;
import cn.norvavio.clip.SDCardFilesActivity;
import cn.norvavio.clip.commom.AppSettings;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.language.UILanguage;
import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J22 (storage, locale and network changes) and J23 (the binder that other apps call). */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    /**
     * The interface token each parcel starts with, naming the binder interface the calls address.
     */
    private static final String DESCRIPTOR = "cn.norvavio.clip.service.IClipServiceBinder";
    private ClipServer server;
    private ClipApp app;

    @Before
    public void startTheHost() throws Exception {
        server = LocalHost.start();
        app = ClipApp.getInstance();
    }

    @Test
    public void aMountedCardIsToastedAndAppearsInTheFileBrowser() {
        Activity browser = Robolectric.buildActivity(SDCardFilesActivity.class).setup().get();
        String card = app.getString(R.string.documentmanager_sdcard);
        // Before the mount, the browser lists no entry that starts with the card's label.
        assertFalse(shows(browser.getWindow().getDecorView(), card));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        // Also runs work posted with a delay of up to three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(app.getString(R.string.sdcard_mount), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(browser.getWindow().getDecorView(), card));
    }

    @Test
    public void aLocaleChangeSwitchesTheLanguage() {
        // Switching the resource qualifiers to zh and broadcasting the change must set the UI
        // language to Chinese.
        RuntimeEnvironment.setQualifiers("zh");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(UILanguage.UILanguage_chinese, AppSettings.uiLanguage);
    }

    @Test
    public void aDroppedSessionIsRestoredWhenTheNetworkComesBack() throws Exception {
        CloudClient connection = CloudConnection.getInstance().getConnection();
        connection.loginWithOpenId("test.network", null, null);
        String session = connection.getSessionId();
        // The service is only created here; no start command is sent.
        Robolectric.buildService(KingsoftClipService.class, new Intent()).create();
        // Drops the session, so the client stays signed out until something reconnects it.
        connection.clearSession();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Thread.sleep(300); // time enough for a reconnect, had one been started
        // A broadcast for a disconnected network must not sign the client back in.
        assertFalse(connection.isLoggedIn());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(connection::isLoggedIn);
        // The session comes back with the same id it had before it was cleared.
        assertEquals(session, connection.getSessionId());
    }

    @Test
    public void anotherAppPushesTextSendsAFileAndTogglesThePanelThroughTheBinder() throws Exception {
        CloudClient connection = CloudConnection.getInstance().getConnection();
        connection.loginWithOpenId("test.binder", null, null);
        String userId = connection.getUserId();
        KingsoftClipService service = Robolectric.buildService(KingsoftClipService.class, new Intent()).create().get();
        IBinder binder = service.onBind(new Intent());

        // pushClip with a text; the wait ends once the transfer state is STATE_COMPLETE and some
        // clip's JSON on the server contains the text.
        call(binder, 1, "text from another app");
        waitFor(() -> "STATE_COMPLETE".equals(CloudConnection.getInstance().getClipService().getTransferState())
                && server.getClipIds(userId).stream()
                .anyMatch(id -> server.getClipJson(userId, id).contains("text from another app")));

        File file = File.createTempFile("handout", ".pdf");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // sendFile with a path shows the panel, and the current clip's path is the file's name
        // alone.
        call(binder, 2, file.getPath());
        waitFor(() -> service.getFloatWindow().isShown());
        assertEquals(file.getName(), CloudConnection.getInstance().getClipService().getCurrentItem().getPath());

        // toggleFloat takes no argument; the first call hides the panel and a second call shows it
        // again.
        call(binder, 0, null);
        ShadowLooper.idleMainLooper();
        assertFalse(service.getFloatWindow().isShown());
        call(binder, 0, null);
        ShadowLooper.idleMainLooper();
        assertTrue(service.getFloatWindow().isShown());

        // Offset 3 asks whether a type is supported: the reply is 1 for type 2 and 0 for type 3.
        assertEquals(1, supported(binder, 2));
        assertEquals(0, supported(binder, 3));
    }

    /** toggleFloat (0), pushClip (1) or sendFile (2), as a caller's proxy sends them. */
    private static void call(IBinder binder, int offset, String argument) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // Only calls with an argument write one, so toggleFloat's parcel holds the token alone.
        if (argument != null) {
            data.writeString(argument);
        }
        binder.transact(IBinder.FIRST_CALL_TRANSACTION + offset, data, reply, 0);
        // Rethrows an exception the service wrote into the reply, which fails the test.
        reply.readException();
    }

    private static int supported(IBinder binder, int type) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(type);
        // Offset 3 takes the type as an int and replies with an int.
        binder.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
        reply.readException();
        return reply.readInt();
    }

    private static boolean shows(View view, String text) {
        // True when any text in the view tree starts with the given text, so a label followed by
        // more text still matches.
        return LocalHost.texts(view).stream().anyMatch(shown -> shown.startsWith(text));
    }
}
