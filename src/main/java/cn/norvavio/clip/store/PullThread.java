/*
 * Background loop that keeps asking the clip service for pushed messages while the user's current
 * session id matches the one the thread was started with. Each clip message updates and stores the
 * last clip id, goes to every CloudSyncListener, and is added to the service's item list. A
 * clip_camera message only triggers onSyncDone. Failures are counted to slow the loop down or
 * reset the session. The thread ends by itself once shouldPull fails, which happens after
 * invalidate, a reset, a logout or a session change.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudSyncListener;
import cn.norvavio.error.WrappedApiException;

import java.util.ArrayList;

public class PullThread extends Thread {
	private volatile String expectedSessionId;
	/**
	 * Sent with each download request. It starts as the text "null" unless the last clip id store
	 * has a stored id for this user.
	 */
	private String lastClipId = "null";
	// listener to new clips
	private ArrayList listeners;
	/**
	 * Counts consecutive failures since the last delivered clip; clip_camera messages do not reset
	 * it.
	 */
	int failureCount = 0;
	private CloudClipService client;

	public PullThread(CloudClipService client, ArrayList listeners, String sessionId) {
		super("PullThread");
		this.client = client;
		this.expectedSessionId = sessionId;
		this.listeners = listeners;
		
		if (client.getLastClipIdStore() != null) {
			String latestId = client.getLastClipIdStore().getLastClipId(client.getClient().getUserId());
			if (latestId != null)
				lastClipId = latestId;
		}
	}

	private void handleError(Exception e) {
		try {
			// 401 unauthorized
			if (e instanceof WrappedApiException && ((WrappedApiException) e).getCode() == 401) {
				// A 401 clears the expected session and refreshes the client, so shouldPull fails
				// and run returns at the next check.
				resetSession();
			} else {
				// Failures 10 to 99 each sleep 30 seconds before the next attempt. The 100th
				// resets the session, which ends the loop.
				failureCount++;
				if (failureCount >= 100) {
					resetSession();
				} else if (failureCount >= 10) {
					Thread.sleep(30 * 1000);
				}
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	private boolean shouldPull() {
		return client.getClient().isLoggedIn() // if the user is logged in
				&& client.getClient().getSessionId() != null			// if current session was not null 
				&& expectedSessionId != null								// if given session was not null 
				&& client.getClient().getSessionId().equals(expectedSessionId);	// if current session was the given session.
	}

	private void resetSession() {
		expectedSessionId = null;	// reset this session
		client.getClient().clearSession();			// drop the local session.
	}

	public void invalidate() {
		// Any value other than the current session id makes shouldPull false, so the loop stops
		// once the request in progress returns.
		expectedSessionId = "invalid";
	}

	@Override
	public void run() {
		while (true) {
			try {
				// Besides the session check, the loop also ends as soon as the client reports
				// isSyncEnabled as false.
				if (shouldPull() && client.isSyncEnabled()) {
					ClipMessage message = client.pullMessage(lastClipId);
					// Checked again after the blocking call because the session may have changed
					// while waiting. In that case the message is discarded and the thread ends.
					if (shouldPull()) {
						if (message == null) {
							handleError(new Exception("Unknown"));
							continue;
						}
						if (message.type.equals("clip")) {
							CloudItem item = message.clip;

							if (item != null) {
								// Stored before the listeners run, so if a listener throws, the
								// next request still passes this clip's id.
								lastClipId = item.getId();
								if (client.getLastClipIdStore() != null) {
									String userId = client.getClient().getUserId();
									client.getLastClipIdStore().putLastClipId(userId, lastClipId);
								}

								int listenerCount = listeners.size();
								for (int i = 0; i < listenerCount; i++) {
									((CloudSyncListener) listeners.get(i)).onItemSynced(item);
								}

								// The service's item list receives the clip only after every
								// listener has been told.
								client.getItemList().addItem(item);
								failureCount = 0;
							} else {
								handleError(new Exception("Unknown"));
							}
						} else if (message.type.equals("clip_camera")) {
							int listenerCount = listeners.size();
							for (int i = 0; i < listenerCount; i++) {
								((CloudSyncListener) listeners.get(i)).onSyncDone();
							}
						}
					} else {
						return;
					}
				} else {
					return;
				}

			} catch (WrappedApiException e) {
				handleError(e);
			} catch (Exception e) {
				handleError(e);
			}
		}
	}
}
