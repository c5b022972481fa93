/*
 * Robolectric tests cover the history form of the floating panel that KingsoftClipService shows.
 * One test covers the local list built from clipboard copies and the other the cloud list paged
 * from the local server. setUp starts the app with the panel service and keeps the panel, the
 * clipboard and the clip service for checks. openHistory starts the float window and delivers the
 * start to the service, then opens the history form. row() builds a fresh row view through the
 * adapter, so clicks go to views that are not attached to the list.
 */
package cn.norvavio.clip.view;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.stubserver.ClipServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J14 history: the local list and the cloud list of the floating panel. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private ClipServer server;
    private ClipApp app;
    private KingsoftClipService service;
    private CloudClipService clips;
    private ClipboardManager clipboard;
    private FormCloud panel;

    @Before
    public void startTheApp() throws Exception {
        server = LocalHost.start();
        app = ClipApp.getInstance();
        // Starts the app with the panel service running and returns that service, whose float
        // window holds the panel.
        service = LocalHost.launchWithPanelService();
        clips = CloudConnection.getInstance().getClipService();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        panel = service.getFloatWindow().panel;
    }

    @Test
    public void theLocalListShowsTheLastNineDeletesOneAndATapCopiesWhileTheCloudTabAsksForSignIn() throws Exception {
        // Ten copies are made, but the list shows nine, newest first, so row 0 is "copy 10".
        for (int i = 1; i <= 10; i++) {
            clipboard.setText("copy " + i);
        }
        openHistory();
        ListView list = panel.findViewById(R.id.form_clip_history_list);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("copy 10", ((TextView) row(list, 0).findViewById(R.id.clip_item_text)).getText().toString());

        // Takes the first id from a page of nine items, which the test expects to be row 0's item.
        String gone = clips.getItemsPage(9)[0].getId();
        // The row menu's delete entry marks row 0; the form's delete button then removes the
        // marked rows.
        row(list, 0).findViewById(R.id.clip_item_menu_background).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        View checked = row(list, 0);
        panel.findViewById(R.id.form_clip_history_delete).performClick();
        // the rows' slide-out, played to its end
        Animation slide = checked.getAnimation();
        slide.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        slide.getTransformation(AnimationUtils.currentAnimationTimeMillis() + 1000, new Transformation());
        assertFalse(clips.hasItem(gone));
        // After the delete, the list holds copy 9 down to copy 2, eight rows, so row 1 is "copy
        // 8".
        assertEquals(8, list.getAdapter().getCount());

        panel.findViewById(R.id.delete_done).performClick();
        row(list, 1).findViewById(R.id.left_area).performClick();
        // Tapping a row's left area puts its text on the clipboard and makes it the clip service's
        // current item.
        assertEquals("copy 8", String.valueOf(clipboard.getText()));
        assertEquals("copy 8", clips.getCurrentItem().getPath());

        panel.findViewById(R.id.clip_history_tv_group).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.clip_cloud).performClick();
        ShadowLooper.idleMainLooper();
        // Switching to the cloud tab while signed out shows the sign-in area.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.no_login_area).getVisibility());
    }

    @Test
    public void theCloudListPagesSharesAndDeletesOnTheServer() throws Exception {
        CloudClient connection = CloudConnection.getInstance().getConnection();
        // A nanoTime suffix keeps the identity unique, so the server holds only this test's twelve
        // clips.
        connection.loginWithOpenId("test.history" + System.nanoTime(), null, null);
        String userId = connection.getUserId();
        for (int i = 1; i <= 12; i++) {
            server.pushTextAsOtherDevice(userId, "cloud " + i);
        }
        // the app has heard of the last one (it puts received text on the clipboard)
        waitFor(() -> "cloud 12".equals(String.valueOf(clipboard.getText())), 50);
        openHistory();
        panel.findViewById(R.id.clip_history_tv_group).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.clip_cloud).performClick();
        ListView list = panel.findViewById(R.id.form_cloud_list);
        // The first cloud page holds ten clips; "more" loads the remaining two, making twelve.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 50);
        panel.findViewById(R.id.more_area_button).performClick();
        waitFor(() -> list.getAdapter().getCount() == 12, 50);

        row(list, 0).findViewById(R.id.clip_item_menu_background).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row 0 is the newest clip, so sharing it sends "cloud 12" as ACTION_SEND text.
        assertEquals("cloud 12", share.getStringExtra(Intent.EXTRA_TEXT));

        // The first id the server lists is taken as row 0's clip.
        String gone = server.getClipIds(userId).get(0);
        row(list, 0).findViewById(R.id.clip_item_menu_background).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        panel.findViewById(R.id.form_clip_history_delete).performClick();
        // The delete reaches the server: the id is gone there and both the list and the server
        // hold eleven.
        waitFor(() -> !server.getClipIds(userId).contains(gone) && list.getAdapter().getCount() == 11, 50);
        assertEquals(11, server.getClipIds(userId).size());

        // left and shown again, the cloud page loads its first page afresh
        panel.findViewById(R.id.delete_done).performClick();
        panel.findViewById(R.id.go_back).performClick();
        panel.findViewById(R.id.btn_back).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10, 50);
    }

    private void openHistory() {
        // startFloat records a service start; deliverStartedServices hands it to the running
        // service, which attaches the panel.
        KingsoftClipService.startFloat(app);
        LocalHost.deliverStartedServices(service);
        assertTrue(panel.isAttachedToWindow());
        // The back button on the panel brings up the history form.
        panel.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.historyForm.getVisibility());
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
