/*
 * Local stand-in for the app's cloud servers, for tests and the start command: here the sign-in
 * providers. OpenID 2.0: /openid/id/{provider} is a provider identifier (XRDS naming the OP
 * endpoint /openid/op/{provider}); the endpoint makes Diffie-Hellman associations, signs positive
 * assertions with HMAC-SHA1/SHA256, answers check_authentication, and sends the browser back to
 * return_to with the assertion for the user /openid/user/{provider}/{name}. OAuth:
 * /oauth/{provider}/authorize sends the browser back to the return URL with a verifier, and
 * /oauth/{provider}/access_token trades it for a credential.
 */
package cn.norvavio.stubserver;

import cn.norvavio.stubserver.ClipServer.HttpError;
import cn.norvavio.stubserver.ClipServer.Req;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes each request by path to XRDS discovery, the OpenID endpoint or the OAuth pages, holding
 * associations and OAuth verifiers in two maps that are touched only under this object's lock. An
 * assertion signed without a usable shared association gets its own one-time handle, which lives
 * until one check_authentication accepts it.
 */
class SignInProvider {
    static final String NS = "http://specs.openid.net/auth/2.0";
    static final String IDENTIFIER_SELECT = NS + "/identifier_select";
    /** The OpenID 2.0 default Diffie-Hellman modulus; the generator is 2. */
    static final BigInteger DH_P = new BigInteger(
            "DCF93A0B883972EC0E19989AC5A2CE310E1D37717E8D9571BB7623731866E61EF75A2E27898B057F9891C2E27A63"
            + "9C3F29B60814581CD3B2CA3986D2683705577D45C2E7E52DC81C7A171876E5CEA74B1448BFDFAF18828EFD2519"
            + "F14E45E3826634AF1949E5B535CC829A483B8A76223E5D490A257F05BDFF16F2FB22C583AB", 16);
    static final BigInteger DH_G = BigInteger.valueOf(2);
    static final String SIGNED = "op_endpoint,claimed_id,identity,return_to,response_nonce,assoc_handle";

    private final ClipServer server;
    volatile String userName = "user";
    /** Where the OAuth pages return when the request names no callback (the app's oauth_return_url). */
    private static final String OAUTH_RETURN_URL = "http://www.clip.example/oauth/return";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Association> associations = new HashMap<>();
    /** OAuth verifier -> provider and user. */
    private final Map<String, String[]> verifiers = new HashMap<>();
    private long nonceCount;

    static final class Association {
        final String handle;
        final String macAlgorithm;
        final byte[] key;
        /** Made for one assertion with no shared association; only check_authentication uses it. */
        final boolean stateless;

        Association(String handle, String macAlgorithm, byte[] key, boolean stateless) {
            this.handle = handle;
            this.macAlgorithm = macAlgorithm;
            this.key = key;
            this.stateless = stateless;
        }
    }

    SignInProvider(ClipServer server) {
        this.server = server;
    }

    /** The identity of the sign-in user at the provider. */
    String identityUrl(String provider) {
        return server.getBaseUrl() + "/openid/user/" + name(provider) + "/" + name(userName);
    }

    private String opUrl(String provider) {
        return server.getBaseUrl() + "/openid/op/" + provider;
    }

    void handle(Req req) throws IOException {
        String p = req.path;
        if (p.startsWith("/openid/id/")) {
            xrds(req, "server", opUrl(name(p.substring("/openid/id/".length()))));
        } else if (p.startsWith("/openid/user/")) {
            String rest = p.substring("/openid/user/".length());
            int slash = rest.indexOf('/');
            if (slash <= 0) {
                throw new HttpError(404);
            }
            xrds(req, "signon", opUrl(rest.substring(0, slash)));
        } else if (p.startsWith("/openid/op/")) {
            op(req, name(p.substring("/openid/op/".length())));
        } else if (p.startsWith("/oauth/") && p.endsWith("/authorize")) {
            authorize(req, p.substring("/oauth/".length(), p.length() - "/authorize".length()));
        } else if (p.startsWith("/oauth/") && p.endsWith("/access_token")) {
            accessToken(req);
        } else {
            throw new HttpError(404);
        }
    }

    static String name(String s) {
        String n = s.replaceAll("[^A-Za-z0-9._-]", "_");
        if (n.isEmpty()) {
            throw new HttpError(404);
        }
        return n;
    }

    /** Yadis: the document itself, typed application/xrds+xml, for HEAD and GET. */
    private void xrds(Req req, String type, String endpoint) throws IOException {
        String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<xrds:XRDS xmlns:xrds=\"xri://$xrds\" xmlns=\"xri://$xrd*($v*2.0)\">\n"
                + "  <XRD>\n"
                + "    <Service priority=\"0\">\n"
                + "      <Type>" + NS + "/" + type + "</Type>\n"
                + "      <URI>" + endpoint + "</URI>\n"
                + "    </Service>\n"
                + "  </XRD>\n"
                + "</xrds:XRDS>\n";
        req.ex.getResponseHeaders().add("X-XRDS-Location", server.getBaseUrl() + req.path);
        req.text(200, doc, "application/xrds+xml");
    }

    private void op(Req req, String provider) throws IOException {
        Map<String, String> params = new LinkedHashMap<>(req.query);
        if (req.method.equals("POST")) {
            params.putAll(ClipServer.parseForm(req.bodyText()));
        }
        String mode = params.get("openid.mode");
        if ("associate".equals(mode)) {
            keyValue(req, associate(params));
        } else if ("check_authentication".equals(mode)) {
            keyValue(req, checkAuthentication(params));
        } else if ("checkid_setup".equals(mode) || "checkid_immediate".equals(mode)) {
            String returnTo = params.get("openid.return_to");
            if (returnTo == null) {
                throw new HttpError(400);
            }
            redirect(req, returnTo, assertion(params, provider));
        } else {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("ns", NS);
            error.put("error", "Unknown mode");
            keyValue(req, error);
        }
    }

    private Map<String, String> associate(Map<String, String> params) {
        String assocType = params.get("openid.assoc_type");
        String sessionType = params.get("openid.session_type");
        int macLength = "HMAC-SHA1".equals(assocType) ? 20 : "HMAC-SHA256".equals(assocType) ? 32 : -1;
        String hash = "DH-SHA1".equals(sessionType) ? "SHA-1" : "DH-SHA256".equals(sessionType) ? "SHA-256" : null;
        // A no-encryption session is granted over any transport here, unlike OpenID 2.0, which
        // forbids that session type unless the connection uses transport-layer encryption.
        boolean plain = "no-encryption".equals(sessionType);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("ns", NS);
        if (macLength < 0 || (!plain && (hash == null || (hash.equals("SHA-1") ? 20 : 32) != macLength))) {
            out.put("error", "Unsupported association or session type");
            out.put("error_code", "unsupported-type");
            out.put("assoc_type", "HMAC-SHA256");
            out.put("session_type", "DH-SHA256");
            return out;
        }
        byte[] key = new byte[macLength];
        random.nextBytes(key);
        Association a = add(macLength == 20 ? "HmacSHA1" : "HmacSHA256", key, false);
        out.put("assoc_handle", a.handle);
        out.put("session_type", sessionType);
        out.put("assoc_type", assocType);
        // The lifetime is only reported: nothing in this stub removes a shared association, so its
        // handle keeps signing after the 3600 seconds have passed.
        out.put("expires_in", "3600");
        if (plain) {
            out.put("mac_key", b64(key));
        } else {
            BigInteger p = params.containsKey("openid.dh_modulus") ? unsigned(params.get("openid.dh_modulus")) : DH_P;
            BigInteger g = params.containsKey("openid.dh_gen") ? unsigned(params.get("openid.dh_gen")) : DH_G;
            BigInteger consumerPublic = unsigned(params.get("openid.dh_consumer_public"));
            BigInteger secret = new BigInteger(p.bitLength() - 1, random).add(BigInteger.ONE);
            byte[] shared = digest(hash, consumerPublic.modPow(secret, p).toByteArray());
            byte[] encrypted = new byte[macLength];
            for (int i = 0; i < macLength; i++) {
                encrypted[i] = (byte) (key[i] ^ shared[i]);
            }
            out.put("dh_server_public", b64(g.modPow(secret, p).toByteArray()));
            out.put("enc_mac_key", b64(encrypted));
        }
        return out;
    }

    private synchronized Association add(String algorithm, byte[] key, boolean stateless) {
        Association a = new Association((stateless ? "p-" : "s-") + UUID.randomUUID(), algorithm, key, stateless);
        associations.put(a.handle, a);
        return a;
    }

    private synchronized Association find(String handle) {
        return handle == null ? null : associations.get(handle);
    }

    /** A positive assertion for the requested identity, or for the sign-in user when the app lets the OP choose. */
    private Map<String, String> assertion(Map<String, String> request, String provider) {
        String claimed = request.get("openid.claimed_id");
        String identity = request.get("openid.identity");
        if (claimed == null || IDENTIFIER_SELECT.equals(claimed) || IDENTIFIER_SELECT.equals(identity)) {
            claimed = identityUrl(provider);
            identity = claimed;
        }
        Map<String, String> out = new LinkedHashMap<>();
        out.put("openid.ns", NS);
        out.put("openid.mode", "id_res");
        out.put("openid.op_endpoint", opUrl(provider));
        out.put("openid.claimed_id", claimed);
        out.put("openid.identity", identity);
        out.put("openid.return_to", request.get("openid.return_to"));
        out.put("openid.response_nonce", nonce());
        Association a = find(request.get("openid.assoc_handle"));
        if (a == null || a.stateless) {
            if (request.get("openid.assoc_handle") != null) {
                out.put("openid.invalidate_handle", request.get("openid.assoc_handle"));
            }
            byte[] key = new byte[32];
            random.nextBytes(key);
            a = add("HmacSHA256", key, true);
        }
        out.put("openid.assoc_handle", a.handle);
        out.put("openid.signed", SIGNED);
        out.put("openid.sig", sign(a, out, SIGNED));
        return out;
    }

    private Map<String, String> checkAuthentication(Map<String, String> params) {
        Association a = find(params.get("openid.assoc_handle"));
        String signed = params.get("openid.signed");
        boolean valid = a != null && a.stateless && signed != null && params.get("openid.sig") != null
                && MessageDigest.isEqual(sign(a, params, signed).getBytes(StandardCharsets.US_ASCII),
                        params.get("openid.sig").getBytes(StandardCharsets.US_ASCII));
        if (valid) {
            synchronized (this) {
                // A stateless signature is good for one check only.
                associations.remove(a.handle);
            }
        }
        Map<String, String> out = new LinkedHashMap<>();
        out.put("ns", NS);
        out.put("is_valid", valid ? "true" : "false");
        String invalidate = params.get("openid.invalidate_handle");
        if (invalidate != null && find(invalidate) == null) {
            out.put("invalidate_handle", invalidate);
        }
        return out;
    }

    /** The HMAC over the signed fields in key-value form ("name:value\n", names without "openid."). */
    private static String sign(Association a, Map<String, String> fields, String signed) {
        StringBuilder kv = new StringBuilder();
        for (String f : signed.split(",")) {
            String v = fields.get("openid." + f);
            kv.append(f).append(':').append(v == null ? "" : v).append('\n');
        }
        try {
            Mac mac = Mac.getInstance(a.macAlgorithm);
            mac.init(new SecretKeySpec(a.key, a.macAlgorithm));
            return b64(mac.doFinal(kv.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String nonce() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date()) + (++nonceCount) + Long.toHexString(random.nextLong());
    }

    // ---- OAuth ----

    /** The provider's sign-in page, answered at once for the sign-in user: back to the return URL with a verifier. */
    private void authorize(Req req, String provider) throws IOException {
        String back = req.param("redirect_uri");
        if (back == null) {
            back = req.param("oauth_callback");
        }
        if (back == null) {
            back = OAUTH_RETURN_URL;
        }
        String verifier = AccountService.token();
        synchronized (this) {
            verifiers.put(verifier, new String[] {name(provider), name(userName)});
        }
        Map<String, String> params = new LinkedHashMap<>();
        String paramName = req.param("verifier_param");
        params.put(paramName != null ? paramName : provider.equalsIgnoreCase("twitter") ? "oauth_verifier" : "code", verifier);
        if (req.param("state") != null) {
            params.put("state", req.param("state"));
        }
        redirect(req, back, params);
    }

    /** Trades a verifier (code or oauth_verifier) for {access_token, token_secret, user_id}; each verifier works once. */
    private void accessToken(Req req) throws IOException {
        Map<String, String> params = new HashMap<>(req.query);
        if (req.method.equals("POST")) {
            params.putAll(ClipServer.parseForm(req.bodyText()));
        }
        String verifier = params.containsKey("code") ? params.get("code") : params.get("oauth_verifier");
        String[] grant;
        synchronized (this) {
            grant = verifier == null ? null : verifiers.remove(verifier);
        }
        if (grant == null) {
            throw new HttpError(401);
        }
        JsonObject out = new JsonObject();
        out.addProperty("access_token", AccountService.token());
        out.addProperty("token_secret", AccountService.token());
        out.addProperty("user_id", grant[1]);
        req.json(out);
    }

    // ---- helpers ----

    private static void redirect(Req req, String target, Map<String, String> params) throws IOException {
        StringBuilder url = new StringBuilder(target);
        char sep = target.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            sep = '&';
        }
        req.ex.getResponseHeaders().add("Location", url.toString());
        String page = "<html><body><a href=\"" + url.toString().replace("&", "&amp;").replace("\"", "&quot;")
                + "\">Continue</a></body></html>";
        req.text(302, page, "text/html; charset=UTF-8");
    }

    private static void keyValue(Req req, Map<String, String> fields) throws IOException {
        StringBuilder kv = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            kv.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        req.text(fields.containsKey("error") ? 400 : 200, kv.toString(), "text/plain; charset=UTF-8");
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static BigInteger unsigned(String base64) {
        if (base64 == null) {
            throw new HttpError(400);
        }
        return new BigInteger(1, Base64.getDecoder().decode(base64));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
