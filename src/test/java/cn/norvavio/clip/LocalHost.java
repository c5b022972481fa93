package cn.norvavio.clip;

import android.os.Environment;

import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

/**
 * The host's part for the start and the tests: one local clip server (stubs/server) for the JVM,
 * and SampleApp/server.properties on external storage pointing the app at it. Each call starts
 * the app's process afresh: the singletons that a real process would not keep are cleared.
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
}
