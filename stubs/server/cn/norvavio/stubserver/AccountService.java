/*
 * Local stand-in for the app's cloud servers, for tests and the start command: the account and
 * clip services under /office-service/rest and the account's long-poll on /message-service. It
 * keeps users, sessions, clips and quotas in memory. Billing answers unpaid: checkOrder and
 * addClipCounts always say false, and the web pay page (clip/alipay) only says that no payment can
 * be made here.
 */
package cn.norvavio.stubserver;

import cn.norvavio.stubserver.ClipServer.HttpError;
import cn.norvavio.stubserver.ClipServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountService {
    private final ClipServer server;
    private static final int DEFAULT_QUOTA = 50;

    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByIdentity = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Clips left for QR devices that push without an account. */
    private final Map<String, Integer> deviceQuota = new HashMap<>();
    private final List<Map<String, String>> products = new ArrayList<>();
    private long seq;

    static final class User {
        final String id;
        final String identity;
        int quota;
        /** Oldest first; a clip pushed again moves to the end. */
        final LinkedHashMap<String, Clip> clips = new LinkedHashMap<>();
        /** Push order of every clip id the user ever had, for Clip-Last-Message-Id. */
        final Map<String, Long> seqOfId = new HashMap<>();

        User(String id, String identity, int quota) {
            this.id = id;
            this.identity = identity;
            this.quota = quota;
        }
    }

    static final class Clip {
        final JsonObject record;
        final String fromSession;
        final long seq;
        boolean committed;

        Clip(JsonObject record, String fromSession, long seq, boolean committed) {
            this.record = record;
            this.fromSession = fromSession;
            this.seq = seq;
            this.committed = committed;
        }
    }

    static final class Session {
        final String id;
        final String hash;
        final String deviceId;
        final User user;
        final Deque<String> camera = new ArrayDeque<>();

        Session(String id, String hash, String deviceId, User user) {
            this.id = id;
            this.hash = hash;
            this.deviceId = deviceId;
            this.user = user;
        }
    }

    AccountService(ClipServer server) {
        this.server = server;
        products.add(product("clips_100", "100 clips", "Adds %d clips to your account", "0.99", "100"));
        products.add(product("clips_500", "500 clips", "Adds %d clips to your account", "2.99", "500"));
    }

    private static Map<String, String> product(String id, String name, String description, String price, String value) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("description", description);
        p.put("type", "inapp");
        p.put("price", price);
        p.put("value", value);
        return p;
    }

    void handle(Req req, String path) throws IOException {
        switch (path) {
            case "/login2":
                req.require("POST");
                req.json(login(req.json()));
                return;
            case "/logout":
                req.require("GET");
                req.json(logout(req.param("sessionId")));
                return;
            case "/file/getServerAddress":
            case "/file/getServerAddressHttps":
                req.require("GET");
                session(req.param("sessionId"));
                req.json(server.qr.address());
                return;
            case "/message/getReceivingAddress":
                req.require("GET");
                session(req.param("hashKey"));
                req.json(server.qr.address());
                return;
            default:
                if (path.startsWith("/clip/")) {
                    clip(req, path.substring("/clip".length()));
                    return;
                }
                throw new HttpError(404);
        }
    }

    private void clip(Req req, String op) throws IOException {
        Session s = session(req.param("sessionId"));
        User u = s.user;
        switch (op) {
            case "/v3/push":
            case "/v3/pushFile": {
                req.require("POST");
                JsonElement body = req.json();
                if (!body.isJsonObject() || str(body.getAsJsonObject(), "id") == null) {
                    throw new HttpError(400);
                }
                // A text clip is whole at once; a file clip waits for its upload and commit.
                req.json(push(u, body.getAsJsonObject(), s.id, op.equals("/v3/push")));
                return;
            }
            case "/v2/commitResSuccess":
                req.require("GET");
                req.json(commit(u, req.param("clipId")));
                return;
            case "/getCurrent": {
                req.require("GET");
                JsonObject current;
                synchronized (this) {
                    Clip c = newest(u);
                    current = c == null ? null : c.record.deepCopy();
                }
                if (current == null) {
                    throw new HttpError(404);
                }
                req.json(current);
                return;
            }
            case "/getLastCloudClips": {
                req.require("POST");
                JsonElement n = req.json();
                if (!n.isJsonPrimitive()) {
                    throw new HttpError(400);
                }
                List<String> ids = clipIds(u.id);
                req.json(ids.subList(0, Math.min(Math.max(n.getAsInt(), 0), ids.size())));
                return;
            }
            case "/getClipEntry": {
                req.require("POST");
                JsonArray out = new JsonArray();
                synchronized (this) {
                    for (String id : ClipServer.strings(req.json())) {
                        Clip c = u.clips.get(id);
                        if (c != null && c.committed) {
                            out.add(c.record.deepCopy());
                        }
                    }
                }
                req.json(out);
                return;
            }
            case "/deleteClipEntry": {
                req.require("POST");
                List<String> ids = ClipServer.strings(req.json());
                synchronized (this) {
                    for (String id : ids) {
                        u.clips.remove(id);
                    }
                }
                synchronized (server.files) {
                    for (String id : ids) {
                        server.files.remove(u.id + id);
                    }
                }
                req.json(true);
                return;
            }
            case "/getClipCounts":
                req.require("GET");
                req.json(quota(u.id));
                return;
            case "/getPaidRule":
                req.require("POST");
                if (!req.json().isJsonObject()) {
                    throw new HttpError(400);
                }
                req.json(products);
                return;
            case "/checkOrder":
            case "/addClipCounts":
                req.require("POST");
                if (!req.json().isJsonObject()) {
                    throw new HttpError(400);
                }
                // Billing is a stand-in: no order is ever confirmed or credited.
                req.json(false);
                return;
            case "/alipay":
                req.require("GET");
                // The web pay page is a stand-in too: it takes no payment and credits nothing.
                req.text(200, "<html><body><p>Payment is not available here: this local server takes no payments."
                        + " No clips were added.</p></body></html>", "text/html; charset=UTF-8");
                return;
            default:
                throw new HttpError(404);
        }
    }

    /** Any AuthParams signs in; the same identity always maps to the same user. */
    private synchronized JsonObject login(JsonElement body) {
        if (!body.isJsonObject()) {
            throw new HttpError(400);
        }
        JsonObject o = body.getAsJsonObject();
        String identity = str(o, "identity");
        if (identity == null && o.has("credential") && o.get("credential").isJsonObject()) {
            JsonObject cred = o.getAsJsonObject("credential");
            String provider = str(cred, "provider");
            String uid = str(cred, "userId");
            identity = uid == null ? null : (provider == null ? "" : provider.toLowerCase() + ".") + uid;
        }
        if (identity == null || identity.isEmpty()) {
            throw new HttpError(400);
        }
        User u = usersByIdentity.get(identity);
        if (u == null) {
            u = new User("u" + (1000 + usersById.size() + 1), identity, DEFAULT_QUOTA);
            usersById.put(u.id, u);
            usersByIdentity.put(identity, u);
        }
        Session s = new Session(token(), token(), str(o, "deviceId"), u);
        sessions.put(s.id, s);
        JsonObject info = new JsonObject();
        info.addProperty("sessionId", s.id);
        info.addProperty("user", u.id);
        info.addProperty("hash", s.hash);
        return info;
    }

    private synchronized boolean logout(String sessionId) {
        boolean known = sessionId != null && sessions.remove(sessionId) != null;
        notifyAll();
        return known;
    }

    private synchronized JsonObject push(User u, JsonObject record, String fromSession, boolean whole) {
        spend(u);
        store(u, record.deepCopy(), fromSession, whole);
        return quota(u.id);
    }

    private void store(User u, JsonObject record, String fromSession, boolean committed) {
        String id = str(record, "id");
        Clip c = new Clip(record, fromSession, ++seq, committed);
        u.clips.remove(id);
        u.clips.put(id, c);
        u.seqOfId.put(id, c.seq);
        notifyAll();
    }

    private synchronized boolean commit(User u, String clipId) {
        Clip c = clipId == null ? null : u.clips.get(clipId);
        if (c == null || server.getFile(u.id + clipId) == null) {
            return false;
        }
        c.committed = true;
        notifyAll();
        return true;
    }

    private void spend(User u) {
        if (u.quota <= 0) {
            throw new HttpError(402);
        }
        u.quota--;
    }

    /** Newest clip that is whole, or null. */
    private Clip newest(User u) {
        Clip newest = null;
        for (Clip c : u.clips.values()) {
            if (c.committed) {
                newest = c;
            }
        }
        return newest;
    }

    /**
     * The account's long-poll: answers when the user has a clip newer than Clip-Last-Message-Id
     * that another session pushed (topic clip, body its id; the client then asks getCurrent), or a
     * camera message waits; otherwise an empty body after the poll timeout.
     */
    void poll(Req req) throws IOException {
        String sid = req.header("Subscription-Session");
        String last = req.header("Clip-Last-Message-Id");
        String topics = req.header("Subscription-Topics");
        List<String> wanted = Arrays.asList((topics == null ? "" : topics).split(","));
        long wait = server.pollTimeoutMillis;
        try {
            // The client's own Subscription-Timeout (seconds) bounds the wait too.
            wait = Math.min(wait, 1000L * Long.parseLong(req.header("Subscription-Timeout")));
        } catch (NumberFormatException e) {
            // no usable header: the server's timeout alone
        }
        long deadline = System.currentTimeMillis() + wait;
        JsonObject reply = null;
        synchronized (this) {
            while (!server.stopped) {
                Session s = sessions.get(sid);
                if (s == null) {
                    throw new HttpError(401);
                }
                if (wanted.contains("clip_camera") && !s.camera.isEmpty()) {
                    reply = notification("clip_camera", s.camera.poll());
                    break;
                }
                Clip c = newest(s.user);
                long lastSeq = s.user.seqOfId.getOrDefault(last, 0L);
                if (wanted.contains("clip") && c != null && c.seq > lastSeq && !s.id.equals(c.fromSession)) {
                    reply = notification("clip", str(c.record, "id"));
                    break;
                }
                if (!ClipServer.waitUntil(this, deadline)) {
                    break;
                }
            }
        }
        req.jsonOrEmpty(reply);
    }

    static JsonObject notification(String topic, String body) {
        JsonObject n = new JsonObject();
        n.addProperty("topic", topic);
        n.add("headers", new JsonObject());
        n.addProperty("body", body);
        return n;
    }

    synchronized void wakeAll() {
        notifyAll();
    }

    // ---- used by the QR service and the test API ----

    synchronized boolean isSession(String sessionId) {
        return sessionId != null && sessions.containsKey(sessionId);
    }

    private synchronized Session session(String sessionId) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null) {
            throw new HttpError(401);
        }
        return s;
    }

    /** A QR "sessionId" is the app's user id (its session token); a session id is taken too. */
    synchronized String userForToken(String token) {
        if (token == null) {
            return null;
        }
        Session s = sessions.get(token);
        if (s != null) {
            return s.user.id;
        }
        return usersById.containsKey(token) ? token : null;
    }

    /** Spends one clip of the user, or of the device when there is no user. */
    synchronized JsonObject spendFor(String userId, String deviceId) {
        if (userId != null) {
            spend(usersById.get(userId));
            return quota(userId);
        }
        int left = deviceQuota.getOrDefault(deviceId, DEFAULT_QUOTA);
        if (left <= 0) {
            throw new HttpError(402);
        }
        deviceQuota.put(deviceId, left - 1);
        return quota(deviceId);
    }

    synchronized JsonObject quota(String id) {
        JsonObject q = new JsonObject();
        q.addProperty("allAvailableCount", quotaOf(id));
        q.addProperty("paid", false);
        return q;
    }

    synchronized int quotaOf(String id) {
        User u = usersById.get(id);
        return u != null ? u.quota : deviceQuota.getOrDefault(id, DEFAULT_QUOTA);
    }

    synchronized void setQuota(String id, int quota) {
        User u = usersById.get(id);
        if (u != null) {
            u.quota = quota;
        } else {
            deviceQuota.put(id, quota);
        }
    }

    synchronized String userIdOf(String identity) {
        User u = usersByIdentity.get(identity);
        return u == null ? null : u.id;
    }

    synchronized List<String> clipIds(String userId) {
        List<String> ids = new ArrayList<>();
        User u = usersById.get(userId);
        if (u != null) {
            for (Clip c : u.clips.values()) {
                if (c.committed) {
                    ids.add(0, str(c.record, "id"));
                }
            }
        }
        return ids;
    }

    synchronized String clipJson(String userId, String clipId) {
        User u = usersById.get(userId);
        Clip c = u == null ? null : u.clips.get(clipId);
        return c == null ? null : c.record.toString();
    }

    String pushFromServer(String userId, JsonObject record, byte[] data) {
        String id = str(record, "id");
        if (data != null) {
            synchronized (server.files) {
                server.files.put(userId + id, data);
            }
        }
        synchronized (this) {
            User u = usersById.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("No user " + userId);
            }
            store(u, record, null, true);
        }
        return id;
    }

    synchronized void sendCamera(String userId, String body) {
        for (Session s : sessions.values()) {
            if (s.user.id.equals(userId)) {
                s.camera.add(body);
            }
        }
        notifyAll();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
