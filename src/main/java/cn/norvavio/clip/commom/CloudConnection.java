/*
 * Lazily created singleton that owns the app's CloudClient. Construction reads optional host
 * overrides from server.properties and builds the client against them. It also registers a clip
 * service under the key "service.clip" and attaches CloudEventListener, so the session is saved
 * after results. connectIfNeeded either runs the caller's callback at once or starts a
 * ConnectRunnable thread, which calls connectWithRetry. That method logs in with the stored
 * session fields and runs the callback only once the client reports it is logged in.
 */
package cn.norvavio.clip.commom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.OpenIdProvider;
import cn.norvavio.clip.OpenIdProviders;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.store.ClipClientFactory;
import cn.norvavio.clipsdk.CloudCacheConfig;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudClientFactory;
import cn.norvavio.cloud.CloudListener;
import cn.norvavio.cloud.HostConfig;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.oauth.core.ProviderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class CloudConnection {
    private static final String LOG_TAG = CloudConnection.class
            .getSimpleName();

    private static CloudConnection instance = null;
    /**
     * Host, scheme, port and API server defaults; loadServerConfig may overwrite each one before
     * the client is built.
     */
    public String server = "cloud.example";
    public String loginServer = "login.example";
    private String scheme = "https";
    private int port = 8443;
    private String apiServer = "http://www.apihost.example/rest/getApiServer";
    private CloudClient connection;

    private CloudConnection() {
        initConnection();
    }

    public static CloudConnection getInstance() {
        if (instance == null) {
            instance = new CloudConnection();
        }
        return instance;
    }

    /**
     * Runs on the thread that connectIfNeeded starts. Synchronizing on the client makes concurrent
     * connect threads take turns, so one thread's login finishes before the next thread checks
     * isLoggedIn.
     */
    final void connectWithRetry(Runnable afterLogin) {
        CloudClient connection = getConnection();
        synchronized (connection) {
            // up to three login attempts
            for (int i = 0; i < 3; i++) {
                try {
                    // A non-null login result ends the loop early. If the client is already logged
                    // in, the condition is false on every pass, so the loop runs its three passes
                    // without calling login. Exceptions are swallowed and the next attempt runs.
                    if (!getConnection().isLoggedIn()
                            && getConnection().loginWithSession(
                                    ClipApp.getInstance().getSettings()
                                            .getSessionId(),
                                    ClipApp.getInstance().getSettings()
                                            .getSessionUser(),
                                    ClipApp.getInstance().getSettings()
                                            .getSessionHash(),
                                    ClipApp.getInstance().getSettings()
                                            .getDeviceId()) != null) {
                        break;
                    }
                } catch (WrappedApiException e) {
                } catch (Exception e) {
                }
            }
            // The callback runs only if a login succeeded. After three failed attempts it is not
            // run.
            if (getConnection().isLoggedIn() && afterLogin != null) {
                afterLogin.run();
            }
            return;
        }
    }

    private void initConnection() {
        // This must come first, so that the scheme, hosts and port passed to createClient already
        // include the overrides from server.properties.
        loadServerConfig();
        // The login host is passed first, followed by five copies of the main server host.
        connection = CloudClientFactory.createClient(scheme,
                new HostConfig(loginServer,
                        server,
                        server,
                        server,
                        server,
                        server), getPort());

        CloudCacheConfig config = new CloudCacheConfig();
        ClipPrefs prefs = ClipApp.getInstance()
                .getSettings();
        config.setOffline(false);
        Log.d("clip", ClipApp.getInstance().cloudClipDir);
        config.setRootDir(ClipApp.getInstance().cloudClipDir);
        config.setFailSyncDir(ClipApp.getInstance().failSyncDir);
        config.setApiServer(apiServer);

        CloudClipService cliprestservice = ClipClientFactory.createClient(connection,
                config);
        // Between prepare and release, the service is given the app prefs as its last-clip-id
        // store. It is then registered under "service.clip", the key that getClipService reads
        // back.
        cliprestservice.prepare();
        cliprestservice.setLastClipIdStore(prefs);
        cliprestservice.release();
        connection.putService("service.clip", cliprestservice);
        connection.addListener(eventListener);
        return;
    }

    /**
     * If the file is missing, every default stays. If reading throws IOException, the method
     * returns before any field changes. Each key overrides only its own field, except that
     * "server" also replaces loginServer. A non-numeric "port" value makes Integer.parseInt throw
     * NumberFormatException out of the constructor.
     */
    private void loadServerConfig() {
        // Read from the app's private files folder, which no other app can write.
        File file = ClipApp.getInstance().getFilesDir();
        // File(parent, child) resolves the child against the files directory even with its leading
        // slash, giving filesDir/SampleApp/server.properties.
        File serverConfigFile = new File(file, "/SampleApp/server.properties");
        if (serverConfigFile.exists()) {
            Properties props = new Properties();
            try {
                PropertiesLoader.load(new FileInputStream(serverConfigFile), props);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Log.d(LOG_TAG, "Load server configuration from " + serverConfigFile);
            if (props.containsKey("scheme")) {
                scheme = props.getProperty("scheme");
            }
            if (props.containsKey("server")) {
                server = props.getProperty("server");
                loginServer = server;
            }
            if (props.containsKey("port")) {
                port = Integer.parseInt(props.getProperty("port"));
            }
            if (props.containsKey("apiServer")) {
                apiServer = props.getProperty("apiServer");
            }
            if (props.containsKey("signInServer")) {
                // The sign-in providers' pages: OAuth under {signInServer}/oauth, OpenID under
                // {signInServer}/openid/id/ followed by the provider's own identifier.
                String signIn = props.getProperty("signInServer");
                System.setProperty(ProviderFactory.SERVER_PROPERTY, signIn + "/oauth");
                for (Object item : OpenIdProviders.providers) {
                    OpenIdProvider provider = (OpenIdProvider) item;
                    // The greedy regex strips everything up to the last "/openid/id/". For
                    // example, an old url "X/openid/id/abc" with signIn "S" becomes
                    // "S/openid/id/abc". A url without that segment is appended whole after the
                    // new prefix.
                    provider.url = signIn + "/openid/id/" + provider.url.replaceFirst("^.*/openid/id/", "");
                }
            }
            Log.d(LOG_TAG, (new StringBuilder()).append("Scheme: ").append(scheme)
                    .append(", Server:").append(server).append(", port: ")
                    .append(port).toString());
        }
    }

    private int getPort() {
        return port;
    }

    /**
     * There are three cases. With no stored account, or a client that is already logged in, the
     * callback runs synchronously on the caller's thread. Otherwise login happens on a new thread,
     * and the callback runs there later, and only on success.
     */
    public void connectIfNeeded(Runnable afterConnection) {
        if (!isAccountConfigured()) {
            if (afterConnection != null) {
                afterConnection.run();
            }
        } else if (getConnection().isLoggedIn()) {
            if (afterConnection != null) {
                afterConnection.run();
            }
        } else {
            // Each call that reaches this branch starts its own thread. Their logins are
            // serialized by the lock in connectWithRetry.
            Thread connectThread = new Thread(new ConnectRunnable(this, afterConnection));
            connectThread.start();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available. With no active
        // network, getActiveNetworkInfo returns null and this gives false.
        if (networkinfo != null && networkinfo.isAvailable()) {
            return true;
        }
        return false;
    }

    public CloudClient getConnection() {
        return connection;
    }

    public CloudClipService getClipService() {
        // The cast relies on initConnection having stored a CloudClipService under this same key.
        return (CloudClipService) (connection.getService("service.clip"));
    }

    public String getServer() {
        return server;
    }

    public void connect() {
        connectIfNeeded(null);
    }

    /**
     * True only when session id, user and hash are all non-null and non-empty. The device id that
     * connectWithRetry also sends is not checked here.
     */
    public boolean isAccountConfigured() {
        ClipPrefs clipprefs = ClipApp.getInstance()
                .getSettings();
        String session = clipprefs.getSessionId();
        String user = clipprefs.getSessionUser();
        String hash = clipprefs.getSessionHash();
        if (session == null || session.length() == 0
                || user == null || user.length() == 0
                || hash == null || hash.length() == 0) {
            return false;
        }
        return true;
    }

    public String getBaseUrl() {
        return (new StringBuilder()).append(scheme).append("://")
                .append(server).append(":").append(port).toString();
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initConnection adds it to the client.
     */
    private CloudListener eventListener = new CloudEventListener(this);
}
