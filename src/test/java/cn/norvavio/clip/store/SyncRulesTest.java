package cn.norvavio.clip.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norvavio.clip.LocalHost;
import cn.norvavio.clipsdk.CloudCacheConfig;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudClientFactory;
import cn.norvavio.cloud.HostConfig;
import cn.norvavio.stubserver.ClipServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules and error paths of the account sync (issue 3): the store's clip service built as
 * CloudConnection builds it, against the local server, each test with an account of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
    private ClipServer server;
    private CloudClient client;
    private CloudClipService clips;
    /**
     * Statuses in the order the listener reported them; the list is synchronized because the
     * listener may run on a thread other than the test's.
     */
    private final List<ClipStatus> statuses = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void buildTheClipServiceAsCloudConnectionDoes() throws Exception {
        server = LocalHost.start();
        client = newClient();
        CloudCacheConfig config = new CloudCacheConfig();
        config.setRootDir(Files.createTempDirectory("clips").toString() + "/");
        config.setFailSyncDir(Files.createTempDirectory("failsync").toString() + "/");
        config.setApiServer(server.getApiServerLookupUrl());
        clips = ClipClientFactory.createClient(client, config);
        // prepare and release run once, in this order, before the listener is added.
        clips.prepare();
        clips.release();
        clips.addClipListener(new ClipEventListener() {
            public void onTransferProgress(int failureCount, CloudItem lastClip, boolean isFailure) {
            }

            public void onStatusChanged(ClipStatus status, CloudItem item) {
                statuses.add(status);
            }

            public void onFileUploaded(QuotaInfo quota, CloudItem item) {
            }
        });
    }

    /** CloudConnection's client for server.properties with scheme http, server 127.0.0.1 and the port. */
    private CloudClient newClient() {
        String host = "127.0.0.1";
        // The same host fills all six HostConfig entries, and the port is the stub server's.
        return CloudClientFactory.createClient("http", new HostConfig(host, host, host, host, host, host), server.getPort());
    }

    /** Signs a fresh account in; with sync off no pull thread runs beside the test. */
    private String signIn(boolean sync) {
        clips.setSyncEnabled(sync);
        // The random suffix gives each test an account of its own.
        client.loginWithOpenId("test.rules." + UUID.randomUUID(), null, null);
        return client.getUserId();
    }

    @Test
    public void aPushSpendsTheQuotaAndTheNextOneIsLimited() {
        String userId = signIn(false);
        server.setQuota(userId, 1);

        QuotaInfo left = clips.uploadItem(CloudItemUtils.createTextItem("the last free clip"));
        // With a quota of one, the first push succeeds and reports nothing left.
        assertEquals(0, left.getAllAvailableCount());
        // The second push returns null and reports PUSH_NUM_LIMITED, and the server still holds
        // just the one clip.
        assertNull(clips.uploadItem(CloudItemUtils.createTextItem("one too many")));

        assertEquals(ClipStatus.PUSH_OK, statuses.get(0));
        assertEquals(ClipStatus.PUSH_NUM_LIMITED, statuses.get(1));
        assertEquals(1, server.getClipIds(userId).size());
    }

    @Test
    public void aSessionThatExpiresWhileListeningSignsOutAndAPushThenAsksForLogin() throws Exception {
        // A ten-second poll timeout keeps the pull thread's request open while the session is
        // reset; the finally block sets it back to 500 ms.
        server.setPollTimeoutMillis(10000);
        try {
            signIn(true);
            Thread.sleep(1000); // the pull thread now waits in its long-poll
            CloudClient elsewhere = newClient();
            // A second client signs in with the same session and then resets it, ending the
            // session the pull thread is waiting on.
            elsewhere.loginWithSession(client.getSessionId(), client.getUserId(), client.getSession().getHash(), null);
            elsewhere.reset();
            // Waits at most 100 times 50 ms, five seconds in all, for the client to notice it is
            // signed out.
            for (int i = 0; i < 100 && client.isLoggedIn(); i++) {
                Thread.sleep(50);
            }
        } finally {
            server.setPollTimeoutMillis(500);
        }
        assertFalse(client.isLoggedIn());

        // A push while signed out reports PUSH_NOT_LOGIN as the first recorded status.
        clips.uploadItem(CloudItemUtils.createTextItem("while signed out"));
        assertEquals(ClipStatus.PUSH_NOT_LOGIN, statuses.get(0));
    }

    @Test
    public void longPollRepliesWithoutAClip() {
        String userId = signIn(false);
        // With no event pending, the poll returns null.
        assertNull(clips.pullMessage("null"));

        server.sendCameraEvent(userId, "photo");
        // A camera event arrives as a clip_camera message with no clip and sets the service's
        // camera flag.
        ClipMessage camera = clips.pullMessage("null");
        assertEquals("clip_camera", camera.type);
        assertNull(camera.clip);
        assertTrue(clips.isCameraClip());
    }

    @Test
    public void deletingBeforeTheFirstPageDeletesOnTheServer() {
        String userId = signIn(false);
        String id = server.pushTextAsOtherDevice(userId, "to be deleted");

        // Deleting before any page is fetched still deletes the clip on the server, and the item
        // list stays unloaded, so its items are null.
        assertTrue(((ClipManager) clips.getItemList()).deleteClips(new String[] {id}));
        assertTrue(server.getClipIds(userId).isEmpty());
        assertNull(clips.getItemList().getItems());
    }

    @Test
    public void historyComesInPagesNewestFirst() {
        String userId = signIn(false);
        for (int i = 1; i <= 12; i++) {
            server.pushTextAsOtherDevice(userId, "clip " + i);
        }

        // The first page of ten starts with the newest clip and reports that more remain.
        assertTrue(clips.getItemList().fetchPage(10));
        List page = clips.getItemList().getItems();
        assertEquals(10, page.size());
        assertEquals("clip 12", ((CloudItem) page.get(0)).getPath());
        assertTrue(clips.getItemList().hasMore());

        // A page of twenty covers all twelve clips, so nothing more remains.
        assertTrue(clips.getItemList().fetchPage(20));
        assertEquals(12, clips.getItemList().getItems().size());
        assertFalse(clips.getItemList().hasMore());

        // Trimming back to ten leaves ten items and reports that more remain again.
        clips.getItemList().trimToPage(10);
        assertEquals(10, clips.getItemList().getItems().size());
        assertTrue(clips.getItemList().hasMore());
    }
}
