package cn.norvavio.clip;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: one local clip server (stubs/server) for the JVM,
 * and SampleApp/server.properties in the app's private files folder pointing the app at it. Each call starts
 * the app's process afresh: the singletons that a real process would not keep are cleared.
 * Also the tests' shared waits and view-tree readers.
 */
public final class LocalHost {
    private static ClipServer server;

    private LocalHost() {
    }

    public static synchronized ClipServer start() throws Exception {
        clear("cn.norvavio.clip.commom.CloudConnection", "instance");
        clear("cn.norvavio.clip.commom.CollectionInfoDialogs", "instance");
        clear("cn.norvavio.clip.service.ShareHelper", "sInstance");
        clear("cn.norvavio.clip.clipboard.SystemClipSource", "monitor");
        clear("cn.norvavio.clip.clipboard.SystemClipSource", "receiver");
        if (server == null) {
            server = new ClipServer(0).start();
            server.setPollTimeoutMillis(500);
        }
        File dir = new File(ClipApp.getInstance().getFilesDir(), "SampleApp");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "server.properties"))) {
            out.write("scheme=http\nserver=127.0.0.1\nport=" + server.getPort()
                    + "\napiServer=" + server.getApiServerLookupUrl() + "\n");
            out.write("signInServer=" + server.getBaseUrl() + "\n");
        }
        return server;
    }

    /** Opens the main screen, then starts the panel service with the intent the app asked for, as Android does. */
    public static KingsoftClipService launchWithPanelService() {
        Robolectric.buildActivity(CloudClipActivity.class).setup();
        return Robolectric.buildService(KingsoftClipService.class,
                shadowOf(ClipApp.getInstance()).getNextStartedService()).create().startCommand(0, 1).get();
    }

    /** Hands the service each intent the app started it with, as Android does, then runs the main looper. */
    public static void deliverStartedServices(KingsoftClipService service) {
        Intent intent;
        while ((intent = shadowOf(ClipApp.getInstance()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 2);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Waits up to 10 s for the app's own background threads, running the main looper without moving its clock. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 0);
    }

    /** As {@link #waitFor(BooleanSupplier)}, moving the main looper's clock on by advanceMillis each step. */
    public static void waitFor(BooleanSupplier done, long advanceMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (advanceMillis > 0) {
                ShadowLooper.idleMainLooper(advanceMillis, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
            Thread.sleep(50);
        }
    }

    /** The visible text views under the view with a text, in tree order. */
    public static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The texts of {@link #textViews(View)}. */
    public static List<String> texts(View view) {
        return textViews(view).stream().map(text -> text.getText().toString()).collect(Collectors.toList());
    }

    /** The texts of the latest dialog while it shows, else none. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** The host's media store: a scan of a file that an intent hands on answers with the file itself. */
    public static class MediaScanner extends ContentProvider {
        public static File scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(scanned));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
