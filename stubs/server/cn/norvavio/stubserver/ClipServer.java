/*
 * Local stand-in for the app's cloud servers (account, clip, file, message and QR services, and
 * the sign-in providers), for tests and the start command. It runs in-process on the JDK's
 * HttpServer, listens on 127.0.0.1 only, keeps everything in memory and was written from the
 * client's own calls. Long-polls wait at most pollTimeoutMillis and then answer with an empty body,
 * which the client reads as "nothing new".
 */
package cn.norvavio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class ClipServer {
    static final String HOST = "127.0.0.1";
    static final Gson GSON = new Gson();

    private final int requestedPort;
    private HttpServer http;
    private ExecutorService pool;
    private int port;
    volatile boolean stopped;
    volatile long pollTimeoutMillis = 5000;

    /** Uploaded files by fileId (account uploads use userId + clipId, QR uploads the clip id). */
    final Map<String, byte[]> files = new HashMap<>();

    final AccountService accounts = new AccountService(this);
    final QrService qr = new QrService(this);
    final SignInProvider signIn = new SignInProvider(this);

    /** Port 0 takes a free port; see getPort after start. */
    public ClipServer(int port) {
        this.requestedPort = port;
    }

    public synchronized ClipServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, requestedPort), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "clip-stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
        return this;
    }

    /** Wakes every waiting long-poll, then closes the listener. */
    public synchronized void stop() {
        stopped = true;
        accounts.wakeAll();
        qr.wakeAll();
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** http://127.0.0.1:port, the value of server.properties' server/port keys with scheme=http. */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + getPort();
    }

    /** The URL that stands for the fixed QR API lookup (rest/getApiServer). */
    public String getApiServerLookupUrl() {
        return getBaseUrl() + "/rest/getApiServer";
    }

    /** The QR API base URL that rest/getApiServer hands out. */
    private String getQrApiUrl() {
        return getBaseUrl() + "/qr";
    }

    /** Longest time a long-poll is held before it answers with an empty body. */
    public void setPollTimeoutMillis(long millis) {
        this.pollTimeoutMillis = millis;
    }

    // ---- account side, for tests and the start command ----

    /** Sets the clips left for a user id, or for a QR device id that pushes without an account. */
    public void setQuota(String userId, int quota) {
        accounts.setQuota(userId, quota);
    }

    public int getQuota(String userId) {
        return accounts.quotaOf(userId);
    }

    /** User id for a sign-in identity (the OpenID identity, or provider.userId for OAuth); null if it never signed in. */
    public String getUserId(String identity) {
        return accounts.userIdOf(identity);
    }

    public boolean isSessionValid(String sessionId) {
        return accounts.isSession(sessionId);
    }

    /** Ids of the user's clips on the server, newest first. */
    public List<String> getClipIds(String userId) {
        return accounts.clipIds(userId);
    }

    /** The stored record of a clip as JSON, or null. */
    public String getClipJson(String userId, String clipId) {
        return accounts.clipJson(userId, clipId);
    }

    /** Bytes stored under a fileId, or null. */
    public byte[] getFile(String fileId) {
        synchronized (files) {
            return files.get(fileId);
        }
    }

    /** Plays another device of the same account: stores a text clip and announces it. Returns its id. */
    public String pushTextAsOtherDevice(String userId, String text) {
        return accounts.pushFromServer(userId, QrService.textRecord(text), null);
    }

    /** Plays another device of the same account: stores a file clip and announces it. Returns its id. */
    public String pushFileAsOtherDevice(String userId, String fileName, byte[] data) {
        return accounts.pushFromServer(userId, QrService.fileRecord(fileName, data.length), data);
    }

    /** Sends the clip_camera message to every session of the user. */
    public void sendCameraEvent(String userId, String body) {
        accounts.sendCamera(userId, body);
    }

    // ---- QR side: the device that shows the code ----

    /** Opens a code for a device whose user agent is peerAgent; returns the code to scan. */
    public String openQrCode(String peerAgent) {
        return qr.open(peerAgent);
    }

    public boolean isPhoneConnected(String code) {
        return qr.isConnected(code);
    }

    /** Device id the phone sent when it paired (ClipPrefs' user id in the app), or null. */
    public String getPhoneDeviceId(String code) {
        return qr.phoneDeviceId(code);
    }

    /** Sends a text clip to the paired phone; returns the clip id. */
    public String pushTextToPhone(String code, String text) {
        return qr.pushToPhone(code, QrService.textRecord(text), null);
    }

    /** Sends a file to the paired phone; returns the clip id. */
    public String pushFileToPhone(String code, String fileName, byte[] data) {
        return qr.pushToPhone(code, QrService.fileRecord(fileName, data.length), data);
    }

    /** What the phone sent to this code, oldest first. */
    public List<SentClip> getClipsFromPhone(String code) {
        return qr.sentByPhone(code);
    }

    /** The peer leaves: the phone's poll gets PeerDisconnected, then the code is closed. */
    public void disconnectPeer(String code) {
        qr.disconnect(code);
    }

    /** The peer drops the phone: its poll gets Kicked, then further polls get 401. */
    public void kickPhone(String code) {
        qr.kick(code);
    }

    // ---- sign-in provider stand-in ----

    /** Name of the user that the sign-in pages sign in (default "user"). */
    public void setSignInUser(String name) {
        signIn.userName = name;
    }

    /** Identity URL that the OpenID pages sign in for a provider and the current sign-in user. */
    public String getOpenIdIdentity(String provider) {
        return signIn.identityUrl(provider);
    }

    /** A clip that the phone pushed through a QR code. */
    public static final class SentClip {
        /** The text, or the file name for a file clip. */
        public final String text;
        /** The uploaded bytes of a file clip, or null. */
        public final byte[] file;
        public final boolean finished;

        SentClip(String text, byte[] file, boolean finished) {
            this.text = text;
            this.file = file;
            this.finished = finished;
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            String p = req.path;
            if (p.startsWith("/office-service/rest")) {
                accounts.handle(req, p.substring("/office-service/rest".length()));
            } else if (p.startsWith("/file-server/files/")) {
                handleFile(req, p.substring("/file-server/files/".length()));
            } else if (p.equals("/message-service/notification")) {
                if (req.query.containsKey("QRCode")) {
                    qr.poll(req);
                } else {
                    accounts.poll(req);
                }
            } else if (p.equals("/rest/getApiServer")) {
                req.text(200, getQrApiUrl(), "text/plain");
            } else if (p.startsWith("/qr/")) {
                qr.handle(req, p.substring("/qr".length()));
            } else if (p.startsWith("/openid/") || p.startsWith("/oauth/")) {
                signIn.handle(req);
            } else {
                throw new HttpError(404);
            }
        } catch (HttpError e) {
            send(ex, e.code, new byte[0], null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], null);
        } finally {
            ex.close();
        }
    }

    private void handleFile(Req req, String op) throws IOException {
        String fileId = req.param("fileId");
        if (fileId == null || fileId.isEmpty()) {
            throw new HttpError(400);
        }
        String session = req.param("sessionId");
        if (session != null && !accounts.isSession(session)) {
            throw new HttpError(401);
        }
        if (op.equals("upload") && req.method.equals("POST")) {
            byte[] body = req.body();
            String range = req.header("Content-Range");
            synchronized (files) {
                if (range != null && range.startsWith("bytes ")) {
                    // "bytes first-last/total": the part is written at its offset.
                    long first = Long.parseLong(range.substring(6, range.indexOf('-')).trim());
                    long total = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
                    byte[] old = first == 0 ? new byte[0] : files.getOrDefault(fileId, new byte[0]);
                    if (first > old.length || first + body.length > total) {
                        throw new HttpError(416);
                    }
                    byte[] merged = new byte[(int) Math.max(old.length, first + body.length)];
                    System.arraycopy(old, 0, merged, 0, old.length);
                    System.arraycopy(body, 0, merged, (int) first, body.length);
                    files.put(fileId, merged);
                } else {
                    String size = req.param("fileSize");
                    if (size != null && Long.parseLong(size) != body.length) {
                        throw new HttpError(400);
                    }
                    files.put(fileId, body);
                }
            }
            req.text(200, fileId, "text/plain");
        } else if (op.equals("download") && req.method.equals("GET")) {
            byte[] data = getFile(fileId);
            if (data == null) {
                throw new HttpError(404);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("Content-Type", "application/octet-stream");
            headers.put("File-Size", String.valueOf(data.length));
            send(req.ex, 200, data, headers);
        } else {
            throw new HttpError(404);
        }
    }

    static void send(HttpExchange ex, int code, byte[] body, Map<String, String> headers) throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A status to answer with and nothing else. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code) {
            super("HTTP " + code, null, false, false);
            this.code = code;
        }
    }

    /** One request: its method, a path with runs of slashes folded, the decoded query and the body. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        private byte[] body;

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            // The client builds clip//v2/commitResSuccess; folding slashes lets it match.
            this.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            this.query = parseForm(ex.getRequestURI().getRawQuery());
        }

        void require(String expected) {
            if (!method.equals(expected)) {
                throw new HttpError(405);
            }
        }

        String param(String name) {
            return query.get(name);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body, de-chunked by the HttpServer and gunzipped here when Content-Encoding says gzip. */
        byte[] body() throws IOException {
            if (body == null) {
                InputStream in = ex.getRequestBody();
                String enc = header("Content-Encoding");
                if (enc != null && enc.toLowerCase().contains("gzip")) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
            }
            return body;
        }

        String bodyText() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        JsonElement json() throws IOException {
            try {
                JsonElement e = JsonParser.parseString(bodyText());
                if (e == null || e.isJsonNull()) {
                    throw new HttpError(400);
                }
                return e;
            } catch (com.google.gson.JsonParseException e) {
                throw new HttpError(400);
            }
        }

        void json(Object value) throws IOException {
            text(200, value instanceof JsonElement ? value.toString() : GSON.toJson(value), "application/json; charset=UTF-8");
        }

        void text(int code, String s, String type) throws IOException {
            Map<String, String> h = new HashMap<>();
            h.put("Content-Type", type);
            send(ex, code, s.getBytes(StandardCharsets.UTF_8), h);
        }

        /** 200 with no body: the client reads it as null, a long-poll with nothing new. */
        void empty() throws IOException {
            ex.sendResponseHeaders(200, -1);
        }

        /** A long-poll's answer: the notification, or the empty body when there is none. */
        void jsonOrEmpty(JsonElement value) throws IOException {
            if (value == null) {
                empty();
            } else {
                json(value);
            }
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * A long-poll's wait on lock's monitor (held by the caller) until notified or deadline; false
     * once the deadline has passed or the wait was interrupted.
     */
    static boolean waitUntil(Object lock, long deadline) {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) {
            return false;
        }
        try {
            lock.wait(left);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                if (e.isJsonPrimitive()) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    /**
     * Starts the server on the port given as first argument (0 or none = a free one) and prints
     * the port. An optional second argument is the long-poll wait in seconds (default 600).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ClipServer server = new ClipServer(port);
        server.setPollTimeoutMillis(1000L * (args.length > 1 ? Integer.parseInt(args[1]) : 600));
        server.start();
        System.out.println(server.getPort());
        System.out.flush();
    }
}
