package cn.norvavio.clip;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * The host's part for the start and the tests: one local clip server (stubs/server) for the JVM,
 * and SampleApp/server.properties on external storage pointing the app at it. Each call starts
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
        File dir = new File(Environment.getExternalStorageDirectory(), "SampleApp");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "server.properties"))) {
            out.write("scheme=http\nserver=127.0.0.1\nport=" + server.getPort()
                    + "\napiServer=" + server.getApiServerLookupUrl() + "\n");
            out.write("signInServer=" + server.getBaseUrl() + "\n");
        }
        return server;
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
}
