/*
 * Local stand-in for the app's cloud servers, for tests and the start command: the QR pairing API
 * (under the base URL that rest/getApiServer hands out) and its long-poll on /message-service. A
 * code is opened by the device that shows it (a test or the start command through ClipServer);
 * the phone scans it, pairs, polls for clips and pushes its own. Everything is kept in memory.
 */
package cn.norvavio.stubserver;

import cn.norvavio.stubserver.ClipServer.HttpError;
import cn.norvavio.stubserver.ClipServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class QrService {
    private final ClipServer server;
    private final Map<String, Room> rooms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** One opened code: the peer that shows it and the phone that paired with it. */
    static final class Room {
        final String code;
        final String peerAgent;
        String phone;
        final Set<String> kicked = new HashSet<>();
        /** Peer left; the code closes once the phone has been told. */
        boolean peerGone;
        boolean closed;
        /** Notifications waiting for the phone's poll. */
        final Deque<JsonObject> toPhone = new ArrayDeque<>();
        final Map<String, JsonObject> clips = new LinkedHashMap<>();
        final List<String> fromPhone = new ArrayList<>();
        final Set<String> finished = new HashSet<>();

        Room(String code, String peerAgent) {
            this.code = code;
            this.peerAgent = peerAgent;
        }
    }

    QrService(ClipServer server) {
        this.server = server;
    }

    JsonObject address() {
        JsonObject a = new JsonObject();
        a.addProperty("scheme", "http");
        a.addProperty("address", ClipServer.HOST);
        a.addProperty("port", server.getPort());
        return a;
    }

    void handle(Req req, String path) throws IOException {
        switch (path) {
            case "/message/getReceivingAddressByQRCode":
            case "/file/getServerAddressByQRCode":
                req.require("GET");
                room(req.param("qrcode"));
                req.json(address());
                return;
            case "/qrclip/v1/getClip": {
                req.require("GET");
                JsonObject clip;
                synchronized (this) {
                    clip = room(req.param("qrcode")).clips.get(req.param("id"));
                    clip = clip == null ? null : clip.deepCopy();
                }
                if (clip == null) {
                    throw new HttpError(404);
                }
                req.json(clip);
                return;
            }
            case "/qrclip/v1/push":
                req.require("POST");
                req.json(pushFromPhone(req));
                return;
            case "/qrclip/v1/finishFile": {
                req.require("POST");
                String clipId = req.param("clipId");
                if (server.accounts.userForToken(req.param("sessionId")) == null) {
                    throw new HttpError(401);
                }
                boolean found = false;
                synchronized (this) {
                    for (Room r : rooms.values()) {
                        if (r.fromPhone.contains(clipId)) {
                            r.finished.add(clipId);
                            found = true;
                        }
                    }
                }
                if (!found) {
                    throw new HttpError(404);
                }
                req.text(200, "true", "application/json");
                return;
            }
            case "/qrclip/v1/getAvailableClipCount": {
                req.require("GET");
                String user = server.accounts.userForToken(req.param("sessionId"));
                if (user == null) {
                    throw new HttpError(401);
                }
                req.json(server.accounts.quota(user));
                return;
            }
            default:
                throw new HttpError(404);
        }
    }

    private JsonObject pushFromPhone(Req req) throws IOException {
        JsonElement body = req.json();
        if (!body.isJsonObject() || AccountService.str(body.getAsJsonObject(), "id") == null) {
            throw new HttpError(400);
        }
        JsonObject record = body.getAsJsonObject().deepCopy();
        String device = req.param("deviceId");
        String token = req.param("sessionId");
        String user = server.accounts.userForToken(token);
        if (token != null && !token.isEmpty() && user == null) {
            throw new HttpError(401);
        }
        synchronized (this) {
            Room r = room(req.param("qrcode"));
            if (device == null || !device.equals(r.phone)) {
                throw new HttpError(401);
            }
            // The account's clips pay for the push, or the device's own when there is no account.
            JsonObject quota = server.accounts.spendFor(user, device);
            String id = AccountService.str(record, "id");
            r.clips.put(id, record);
            r.fromPhone.remove(id);
            r.fromPhone.add(id);
            return quota;
        }
    }

    /**
     * The QR long-poll. ValidateQR=true pairs the phone and answers at once with MobileConnected
     * and the peer's user agent; otherwise it waits for a clip from the peer (body = clip id), for
     * PeerDisconnected or Kicked, or for the poll timeout (empty body).
     */
    void poll(Req req) throws IOException {
        String code = req.param("QRCode");
        String device = req.param("DeviceId");
        if (device == null || device.isEmpty() || !"qrclip".equals(req.param("topics"))) {
            throw new HttpError(400);
        }
        JsonObject reply = null;
        long deadline = System.currentTimeMillis() + server.pollTimeoutMillis;
        synchronized (this) {
            Room r = room(code);
            if ("true".equals(req.param("ValidateQR"))) {
                if (r.peerGone) {
                    throw new HttpError(404);
                }
                if (r.phone != null && !r.phone.equals(device)) {
                    // A new phone takes the code over; the old one is told it was kicked.
                    r.kicked.add(r.phone);
                    r.toPhone.clear();
                }
                r.phone = device;
                r.kicked.remove(device);
                notifyAll();
                JsonObject n = event(r, null);
                n.getAsJsonObject("headers").addProperty("MobileConnected", "true");
                reply = n;
            } else {
                while (!server.stopped) {
                    if (r.kicked.remove(device)) {
                        reply = event(r, "Kicked");
                        break;
                    }
                    if (!device.equals(r.phone) || r.closed) {
                        throw new HttpError(401);
                    }
                    if (!r.toPhone.isEmpty()) {
                        reply = r.toPhone.poll();
                        if (reply.getAsJsonObject("headers").has("PeerDisconnected")) {
                            r.closed = true;
                            rooms.remove(r.code);
                        }
                        break;
                    }
                    if (!ClipServer.waitUntil(this, deadline)) {
                        break;
                    }
                }
            }
        }
        req.jsonOrEmpty(reply);
    }

    private static JsonObject event(Room r, String flag) {
        JsonObject n = AccountService.notification("qrclip", "");
        JsonObject headers = n.getAsJsonObject("headers");
        headers.addProperty("PeerDeviceId", r.peerAgent);
        if (flag != null) {
            headers.addProperty(flag, "true");
        }
        return n;
    }

    /** An open code, or 404. */
    private synchronized Room room(String code) {
        Room r = code == null ? null : rooms.get(code);
        if (r == null || r.closed) {
            throw new HttpError(404);
        }
        return r;
    }

    synchronized void wakeAll() {
        notifyAll();
    }

    // ---- the peer's side, through ClipServer ----

    synchronized String open(String peerAgent) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder code = new StringBuilder();
        for (byte x : b) {
            code.append(String.format("%02x", x));
        }
        rooms.put(code.toString(), new Room(code.toString(), peerAgent));
        return code.toString();
    }

    synchronized boolean isConnected(String code) {
        Room r = rooms.get(code);
        return r != null && !r.closed && r.phone != null;
    }

    synchronized String phoneDeviceId(String code) {
        Room r = rooms.get(code);
        return r == null ? null : r.phone;
    }

    String pushToPhone(String code, JsonObject record, byte[] data) {
        String id = AccountService.str(record, "id");
        if (data != null) {
            synchronized (server.files) {
                server.files.put(id, data);
            }
        }
        synchronized (this) {
            Room r = peerRoom(code);
            r.clips.put(id, record);
            JsonObject n = event(r, null);
            n.addProperty("body", id);
            r.toPhone.add(n);
            notifyAll();
        }
        return id;
    }

    synchronized List<ClipServer.SentClip> sentByPhone(String code) {
        Room r = peerRoom(code);
        List<ClipServer.SentClip> out = new ArrayList<>();
        for (String id : r.fromPhone) {
            JsonObject c = r.clips.get(id);
            JsonObject mimes = c.has("mimes") && c.get("mimes").isJsonObject() ? c.getAsJsonObject("mimes") : new JsonObject();
            out.add(new ClipServer.SentClip(AccountService.str(mimes, "text/plain"), server.getFile(id),
                    r.finished.contains(id)));
        }
        return out;
    }

    synchronized void disconnect(String code) {
        Room r = peerRoom(code);
        r.peerGone = true;
        r.toPhone.add(event(r, "PeerDisconnected"));
        if (r.phone == null) {
            r.closed = true;
            rooms.remove(code);
        }
        notifyAll();
    }

    synchronized void kick(String code) {
        Room r = peerRoom(code);
        if (r.phone != null) {
            r.kicked.add(r.phone);
            r.phone = null;
            r.toPhone.clear();
        }
        notifyAll();
    }

    private Room peerRoom(String code) {
        Room r = rooms.get(code);
        if (r == null) {
            throw new IllegalArgumentException("No open code " + code);
        }
        return r;
    }

    // ---- clip records as the app writes them ----

    static JsonObject textRecord(String text) {
        JsonObject mimes = new JsonObject();
        mimes.addProperty("text/plain", text);
        return record(text.substring(0, Math.min(40, text.length())), "text/plain", mimes, text.length());
    }

    static JsonObject fileRecord(String fileName, long size) {
        JsonObject r = record(fileName, "file", new JsonObject(), size);
        JsonObject mimes = r.getAsJsonObject("mimes");
        mimes.addProperty("file", AccountService.str(r, "id"));
        mimes.addProperty("text/plain", fileName);
        return r;
    }

    private static JsonObject record(String name, String primaryMime, JsonObject mimes, long size) {
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.addProperty("id", UUID.randomUUID().toString());
        r.addProperty("name", name);
        r.addProperty("createDate", now);
        r.addProperty("modifyDate", now);
        r.addProperty("star", false);
        r.addProperty("deleted", false);
        r.add("mimes", mimes);
        r.addProperty("size", size);
        r.addProperty("primaryMime", primaryMime);
        return r;
    }
}
