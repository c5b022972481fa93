/*
 * Starts the app rather than checking it: it brings up the local clip server and prints its port,
 * launches the main screen like a launcher, builds the panel service if the app asked for one,
 * prints every text found under the window's root, and saves the window as a PNG. NATIVE graphics
 * mode is what makes draw produce real pixels.
 */
package cn.norvavio.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.norvavio.clip.service.KingsoftClipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app the way Android would, in Robolectric, against the
 * local clip server, prints the texts of the first screen and saves target/start.png.
 * Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("local clip server on port " + LocalHost.start().getPort());
        Activity activity = Robolectric.buildActivity(CloudClipActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .create().start().resume().visible().get();
        Intent service = shadowOf(ClipApp.getInstance()).getNextStartedService();
        // Robolectric only records the start; the service runs only if it is built here.
        if (service != null) {
            Robolectric.buildService(KingsoftClipService.class, service).create().startCommand(0, 1);
        }
        // Idles so that work posted during the start is done before the texts are read and the
        // window is drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        for (String text : LocalHost.texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the measured size of the root view, which the visible() call above has
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The target directory must exist or the stream cannot be opened; the quality of 100 makes
        // no difference to PNG.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("panel service " + (service != null ? "started" : "not started")
                + "; window saved to " + png.getAbsolutePath());
    }
}
