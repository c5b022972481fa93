/*
 * Holds the login session for a set of REST services and builds the URLs and requests made against
 * them. The constructor derives a base URL and per-service URLs from the scheme, a HostConfig and
 * one shared port, then creates a RestClient. Logging in by credential, by token or with a
 * supplied session/user/hash triple stores a SessionInfo. Its session id is the sessionId
 * parameter added to later requests; a null SessionInfo means logged out. Every login, logout or
 * clearSession notifies the registered listeners with the current session id,
 * and create fills a map of named providers.
 */
package cn.norvavio.http;

import cn.norvavio.util.StringUtils;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudListener;
import cn.norvavio.cloud.CloudProvider;
import cn.norvavio.cloud.HostConfig;
import cn.norvavio.oauth.params.AuthParams;
import cn.norvavio.oauth.params.OAuthParams;
import cn.norvavio.oauth.params.OpenIdParams;
import cn.norvavio.oauth.params.SessionInfo;
import cn.norvavio.conversion.ConversionServiceImpl;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.font.FontServiceImpl;
import cn.norvavio.oauth.core.OAuthCredential;
import cn.norvavio.oauth.core.ParamMap;
import cn.norvavio.subscription.SubscriptionApi;
import cn.norvavio.subscription.SubscriptionClient;
import cn.norvavio.subscription.model.ServerAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionClient implements CloudClient {
	RestClient httpClient;
	/**
	 * Current session, where null means logged out; getSessionId, getUserId and isLoggedIn all
	 * read it.
	 */
	private SessionInfo loginResult;
	private String deviceId;
	private boolean debugMode = false;
	/**
	 * Providers by key: create stores "service.conversion" and "service.font", and getService
	 * reads them back.
	 */
	Map services = new HashMap();
	private ArrayList listeners = new ArrayList();
	/**
	 * Once set, fetchFileServerAddress returns this value without another request.
	 */
	private String fileServerAddress;
	
	String host;
	int port;
	String scheme;
	String baseUrl;

	public String noteUrl;
	public String clipUrl;
	public String historyUrl;
	public String shareplayUrl;
	public String fontUrl;
    public String notificationUrl;
    public String fileApiUrl;

    /**
     * All URLs share the scheme and port and differ only by host and path. notificationUrl and
     * fileApiUrl use the clip host instead of the base host.
     */
    private SessionClient(String scheme, HostConfig config, int port) {
        this.host = config.getHost();
        this.port = port;
        this.scheme = scheme;
        this.baseUrl = scheme + "://" + this.host + ":" + port + "/office-service/rest";
        this.noteUrl = scheme + "://" + config.getNoteHost() + ":" + port + "/office-service/rest/note";
        this.clipUrl = scheme + "://" + config.getClipHost() + ":" + port + "/office-service/rest/clip";
        this.historyUrl = scheme + "://" + config.getHistoryHost() + ":" + port + "/office-service/rest/history";
        this.shareplayUrl = scheme + "://" + config.getShareplayHost() + ":" + port + "/office-service/rest/shareplay";
        this.fontUrl = scheme + "://" + config.getFontHost() + ":" + port + "/office-service/rest/font";
        this.notificationUrl = scheme + "://" + config.getClipHost() + ":" + port + "/office-service/notification";
        this.fileApiUrl = scheme + "://" + config.getClipHost() + ":" + port + "/office-service/rest";
        resetHttpClient();
    }

	/**
	 * The only way to build an instance; it registers the conversion and font providers, each
	 * holding this client, before returning it.
	 */
	public static CloudClient create(String scheme, HostConfig config, int port) {
		SessionClient session = new SessionClient(scheme, config, port);

		//Init services
		ConversionServiceImpl conversionService = new ConversionServiceImpl(session);
		conversionService.prepare();
		conversionService.release();
		session.putService("service.conversion", conversionService);

        FontServiceImpl fontService = new FontServiceImpl(session);
        fontService.prepare();
        fontService.release();
        session.putService("service.font", fontService);

		return session;
	}

	/**
	 * A given path is added as a path segment, with a slash inserted only if the url lacks a
	 * trailing one. Then sessionId from getSessionId is always appended, after & if the url
	 * already has a query and after ? otherwise. Example: "items" with path "7" and session s
	 * becomes "items/7?sessionId=s".
	 */
	private String appendSessionId(String url, String path) {
		if (path != null)
			if (url.endsWith("/")) {
				url = url + path;
			} else
				url = url + "/" + path;
		if (url.indexOf('?') != -1) {
			url = url + "&sessionId=";
		} else {
			url = url + "?sessionId=";
		}
		url = url + getSessionId();
		return url;
	}

	/**
	 * Stores a fresh SessionInfo built from the given one's fields, records deviceId and notifies
	 * listeners. A null login stores nothing and fires no notification.
	 */
	private void applyLogin(SessionInfo login, String deviceId) {
		if (login != null) {
			this.loginResult = new SessionInfo(login.getSessionId(), login.getUser(), login.getHash());

			this.deviceId = deviceId;

			notifyListeners();
		}
		System.out.println("login: " + getSessionId());
	}

	/**
	 * Lets the credential and token entry points return the session id instead of the SessionInfo.
	 */
	private String loginInternal(AuthParams params) {
		login(params);
		return getSessionId();
	}

	private static final boolean isNullOrEmpty(String str) {
        return null == str || 0 == str.length();
    }

	/**
	 * Every login starts with a new RestClient, after the old one is reset.
	 */
	private void resetHttpClient() {
		if (this.httpClient != null) {
			this.httpClient.reset();
		}
		this.httpClient = new RestClient();
	}

	/**
	 * Returns null for an unknown key; the cast holds because putService accepts only CloudProvider
	 * values.
	 */
	@Override
	public CloudProvider getService(String key) {
		return ((CloudProvider) this.services.get(key));
	}

	/**
	 * Passes the base URL, session id and device id current at call time.
	 */
	public SubscriptionApi createMessageRequest(List topics) {
		SubscriptionClient client = new SubscriptionClient(getBaseUrl(), getSessionId(), this.deviceId, topics);

		return client;
	}

	public SessionInfo login(AuthParams params) {
		resetHttpClient();
		// If the server returns null, nothing is stored and no listener fires, and the method
		// returns whatever session was already held.
		SessionInfo loginUser = ((SessionInfo) this.httpClient.post(this.baseUrl + "/login2", params, SessionInfo.class));

		// The params' device id becomes the stored deviceId.
		applyLogin(loginUser, params.getDeviceId());
		return this.loginResult;
	}

	/**
	 * Adds only the sessionId query parameter, with no path segment.
	 */
	@SuppressWarnings("unchecked")
	public <T> T postObject(String url, Object request, Class<T> cls) {
		String requestUrl = appendSessionId(url, null);
		return (T) this.httpClient.post(requestUrl, request, cls);
	}

	/**
	 * A non-null path becomes an extra path segment before the sessionId parameter.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObject(String url, String path, Class<T> cls) {
		String requestUrl = appendSessionId(url, path);

		return (T) this.httpClient.get(requestUrl, cls);
	}

    @Override
    public String loginWithCredential(OAuthCredential credential, String deviceId) {
        // Rejects a null credential before any request is sent.
        if (credential == null)
            throw new IllegalArgumentException("Invalid user");

        return loginInternal(new OAuthParams(credential, deviceId));
    }

    @Override
    public String loginWithOpenId(String identity, ParamMap params, String deviceId) {
        if (identity == null || identity.length() == 0)
            throw new IllegalArgumentException("Invalid user");

        // Identities starting with "test." may omit the params map; every other identity needs one.
        if (!identity.startsWith("test.") && (params == null)) {
            throw new IllegalArgumentException("Invalid credentials");
        }

        return loginInternal(new OpenIdParams(identity, params, deviceId));
    }

	/**
	 * Makes no server call: a complete session/user/hash triple is installed directly as the
	 * current login, and blank values are rejected.
	 */
	@Override
	public String loginWithSession(String session, String user, String hash, String deviceId) {
		if (StringUtils.isBlank(session) || StringUtils.isBlank(user) || StringUtils.isBlank(hash)) {
			throw new IllegalArgumentException(String.format("One of the parameters is invalid: session=(%s), user=(%s), hash=(%s)", session, user, hash));
		}
		
		SessionInfo login = new SessionInfo(session, user, hash);
		applyLogin(login, deviceId);
		return getSessionId();
	}

    public String fetchFileServerAddress(boolean isHttps) {
        int retryCount = 3;
        while (this.fileServerAddress == null && retryCount-- > 0) {
            try {
                String method = "getServerAddress";
                if (isHttps) {
                    method = "getServerAddressHttps";
                }

                String apiAddress = this.fileApiUrl + "/file/" + method + "?sessionId=" + getSessionId();

                ServerAddress serverAddress = (ServerAddress)this.httpClient.get(apiAddress, ServerAddress.class);
                // A null reply throws NullPointerException here, which the catch counts as a
                // failed attempt.
                if (!isNullOrEmpty(serverAddress.getScheme()) && !isNullOrEmpty(serverAddress.getAddress())) {
                    if (this.debugMode) {
                        System.out.println("=== Message Receiving Address ==");
                        System.out.println(serverAddress.getScheme() + "://" + serverAddress.getAddress() + ":" + serverAddress.getPort());
                    }

                    this.fileServerAddress = serverAddress.getScheme() + "://" + serverAddress.getAddress() + ":" + serverAddress.getPort();
                }
            }
            catch (Exception ex) {
                this.fileServerAddress = null;
                ex.printStackTrace();
            }
        }

        if (this.fileServerAddress == null) {
            throw new WrappedApiException(new IOException("Cannot get file server address"), 0);
        } else {
            return this.fileServerAddress;
        }
    }

	/**
	 * Duplicates are ignored, so each listener is notified once per change.
	 */
	@Override
	public void addListener(CloudListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	@Override
	public void putService(String key, CloudProvider value) {
		this.services.put(key, value);
	}

	@Override
	public SessionInfo getSession() {
		return this.loginResult;
	}

	@Override
	public void removeListener(CloudListener listener) {
		if (this.listeners.contains(listener))
			this.listeners.remove(listener);
	}

	/**
	 * The logout request is best effort: a failure is only printed, and the session is cleared and
	 * listeners notified either way.
	 */
	@Override
	public void reset() {
		try {
			this.httpClient.get(this.baseUrl + "/logout?sessionId=" + getSessionId(), Boolean.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.loginResult = null;
		notifyListeners();
	}

	/**
	 * Checks only that a session id is held locally, without asking the server.
	 */
	@Override
	public boolean isLoggedIn() {
		return getSessionId() != null;
	}

	@Override
	public String getSessionId() {
		return this.loginResult == null ? null : this.loginResult.getSessionId();
	}

	/**
	 * Drops the local session without the logout request that reset sends.
	 */
	@Override
	public void clearSession() {
		this.loginResult = null;
		notifyListeners();
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}

	/**
	 * Each listener gets this client and the current session id, which is null after reset or
	 * clearSession.
	 */
	public void notifyListeners() {
		for (int i = 0; i < this.listeners.size(); ++i) {
			CloudListener listener = (CloudListener) this.listeners.get(i);
			listener.onResult(this, getSessionId());
		}
	}

	@Override
	public String getUserId() {
		return this.loginResult == null ? null : this.loginResult.getUser();
	}

}
