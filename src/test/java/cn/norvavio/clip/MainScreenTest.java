/*
 * Launches CloudClipActivity the way a launcher tap would, under Robolectric, against the local
 * clip server that LocalHost.start brings up before each test, and checks what the first screen
 * shows. The first test follows the panel service start that the app records, builds that service
 * itself, then walks the guide carousel page by page, the sign-in page and its "more" dialog, the
 * sign bar and the menu popup. The other two tests check the landscape layout and a touch that
 * begins while the carousel is sliding to its last page. Every step that posts work is followed by
 * idle, so posted callbacks and short animations have run before the assertions read the views.
 */
package cn.norvavio.clip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.ui.CloudClipMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the app starts to its main screen, with the panel service running. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One dot id per carousel page, in page order: the loop below expects dot i to be lit exactly
     * when page i is selected.
     */
    private static final int[] DOTS = {R.id.guide_circular_01, R.id.guide_circular_02,
            R.id.guide_circular_03, R.id.guide_circular_04};

    @Before
    public void setUp() throws Exception {
        // The returned server is not needed here; the app only needs a server to connect to.
        LocalHost.start();
    }

    @Test
    public void startsToTheMainScreen() {
        // The lifecycle runs through visible() so the views are attached and measured before they
        // are looked up and clicked.
        Activity activity = Robolectric.buildActivity(CloudClipActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .create().start().resume().visible().get();
        idle();

        // The panel service, as the app starts it.
        Intent service = shadowOf(ClipApp.getInstance()).getNextStartedService();
        // getNextStartedService pops the oldest recorded start; null here means the app asked for
        // no service while starting.
        assertNotNull(service);
        assertEquals(KingsoftClipService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a service start, so the service is built from the recorded
        // intent and given onStartCommand with flags 0 and startId 1; a non-null float window
        // shows that the panel was created.
        KingsoftClipService panel = Robolectric.buildService(KingsoftClipService.class, service)
                .create().startCommand(0, 1).get();
        assertNotNull(panel.getFloatWindow());

        // The guide carousel: three guide pages, then the sign-in page; the dot of the page shown is lit.
        AdapterView<?> gallery = activity.findViewById(R.id.gallery);
        // The loop below relies on the adapter holding exactly PAGE_COUNT items.
        assertEquals(CloudClipMain.PAGE_COUNT, gallery.getCount());
        for (int page = 0; page < CloudClipMain.PAGE_COUNT; page++) {
            gallery.setSelection(page);
            // Lets the selection listener repaint the dots before they are read.
            idle();
            for (int dot = 0; dot < DOTS.length; dot++) {
                ImageView image = activity.findViewById(DOTS[dot]);
                // With page 1 selected, dot 1 must come from circular_blue and dots 0, 2 and 3
                // from circular_white; getCreatedFromResId compares the resource each drawable was
                // made from, not its pixels.
                assertEquals(dot == page ? R.drawable.circular_blue : R.drawable.circular_white,
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
            // Only the guide pages, every page but the last, are required to have a non-empty
            // caption.
            if (page < CloudClipMain.PAGE_COUNT - 1) {
                TextView text = gallery.getSelectedView().findViewById(R.id.item_txt);
                assertTrue(text.getText().length() > 0);
            }
        }
        // The sign-in page: three providers, and three more behind "more".
        assertEquals("Google", text(activity, R.id.provider_first_text_view));
        assertEquals("Facebook", text(activity, R.id.provider_second_text_view));
        assertEquals("Twitter", text(activity, R.id.provider_third_text_view));
        activity.findViewById(R.id.button_login_more).performClick();
        idle();
        // The dialog opened by "more" reuses the same three provider ids, only with other labels.
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("AOL", text(more, R.id.provider_first_text_view));
        assertEquals("QQ", text(more, R.id.provider_second_text_view));
        assertEquals("Sina Weibo", text(more, R.id.provider_third_text_view));
        // Closed so that it is not left over the activity for the taps that follow.
        more.dismiss();

        // The bottom sign bar; tapping it on the sign-in page itself only says to pick a provider.
        assertEquals(activity.getString(R.string.sign), text(activity, R.id.bottom_view_sign_in_text));
        activity.findViewById(R.id.bottom_view_sign_in).performClick();
        idle();
        // The toast text comes from login_should_signin because the selected page is already the
        // sign-in page.
        assertEquals(activity.getString(R.string.login_should_signin), ShadowToast.getTextOfLatestToast());

        // The menu opens the settings popup.
        activity.findViewById(R.id.main_menu).performClick();
        idle();
        // The popup is looked up through the application shadow, which keeps the most recently
        // shown PopupWindow.
        PopupWindow popup = shadowOf(ClipApp.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Finding setting_system_watch in the popup shows that the settings layout was inflated
        // into it.
        assertNotNull(popup.getContentView().findViewById(R.id.setting_system_watch));
    }

    @Test
    @Config(qualifiers = "land")
    public void aPhoneInLandscapeShowsTheMenuInTheSideColumn() {
        // The "land" qualifier loads the landscape resources; setup() runs create through visible
        // in one call.
        Activity activity = Robolectric.buildActivity(CloudClipActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_linearLayout_right).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_menu_right).getVisibility());
    }

    @Test
    public void aFingerPutOnTheSignInPageWhileItSlidesInCanMoveThere() {
        Activity activity = Robolectric.buildActivity(CloudClipActivity.class).setup().get();
        AdapterView<?> gallery = activity.findViewById(R.id.gallery);
        // Index 2 is the third guide page, one page before the sign-in page.
        gallery.setSelection(2);
        idle();
        // A short swipe to the left on the third guide page's picture sends the carousel on.
        int[] at = new int[2];
        // getLocationInWindow fills at with the picture's top-left corner in window coordinates;
        // the swipe below is placed relative to it.
        gallery.getSelectedView().findViewById(R.id.item_img).getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // The finger goes down 200 px right of and 20 px below that corner, moves left 50 px every
        // 20 ms, and lifts at 40 ms where it last was: a 100 px leftward swipe.
        touch(activity, down, down, MotionEvent.ACTION_DOWN, at[0] + 200, at[1] + 20);
        touch(activity, down, down + 20, MotionEvent.ACTION_MOVE, at[0] + 150, at[1] + 20);
        touch(activity, down, down + 40, MotionEvent.ACTION_MOVE, at[0] + 100, at[1] + 20);
        touch(activity, down, down + 40, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 20);
        // While it slides, a finger goes down on the sign-in page's first provider, at the edge, and
        // moves off it once that page is in.
        View provider = activity.findViewById(R.id.provider_first_text_view);
        provider.getLocationInWindow(at);
        // y is the vertical centre of the first provider button.
        float y = at[1] + provider.getHeight() / 2f;
        gallery.getLocationInWindow(at);
        // x lies 10 px inside the gallery's right edge, where the incoming page appears first.
        float x = at[0] + gallery.getWidth() - 10;
        // A new gesture needs its own down time.
        down = SystemClock.uptimeMillis();
        touch(activity, down, down, MotionEvent.ACTION_DOWN, x, y);
        idle();
        // After one idle the slide is done and the last page is selected, while the finger is
        // still down.
        assertEquals(CloudClipMain.PAGE_COUNT - 1, gallery.getSelectedItemPosition());
        touch(activity, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - 30, y);
        touch(activity, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x - 30, y);
        idle();
        // Neither the 30 px move nor the cancel may take the carousel off the last page.
        assertEquals(CloudClipMain.PAGE_COUNT - 1, gallery.getSelectedItemPosition());
    }

    private static void touch(Activity activity, long down, long time, int action, float x, float y) {
        // A single-pointer event with meta state 0; dispatching it through the activity delivers
        // it to the view under x and y.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // obtain takes events from a pool, so each one is handed back once dispatched.
        event.recycle();
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or not a TextView, failing the test at that line.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Dialog has its own findViewById, hence this second overload.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every main-looper task that falls due within the next second of Robolectric's
        // clock, advancing that clock by one second on each call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
