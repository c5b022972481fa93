package cn.norvavio.clip;

import android.os.Environment;

import cn.norvavio.stubserver.ClipServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The host's part for the start and the tests: one local clip server (stubs/server) for the JVM,
 * and SampleApp/server.properties on external storage pointing the app at it.
 */
public final class LocalHost {
    private static ClipServer server;

    private LocalHost() {
    }

    public static synchronized ClipServer start() throws IOException {
        if (server == null) {
            server = new ClipServer(0).start();
            server.setPollTimeoutMillis(500);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "SampleApp");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "server.properties"))) {
            out.write("scheme=http\nserver=127.0.0.1\nport=" + server.getPort()
                    + "\napiServer=" + server.getApiServerLookupUrl() + "\n");
        }
        return server;
    }
}
