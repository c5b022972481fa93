package cn.norvavio.clip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
    private static final int[] DOTS = {R.id.guide_circular_01, R.id.guide_circular_02,
            R.id.guide_circular_03, R.id.guide_circular_04};

    @Before
    public void setUp() throws Exception {
        LocalHost.start();
    }

    @Test
    public void startsToTheMainScreen() {
        Activity activity = Robolectric.buildActivity(CloudClipActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .create().start().resume().visible().get();
        idle();

        // The panel service, as the app starts it.
        Intent service = shadowOf(ClipApp.getInstance()).getNextStartedService();
        assertNotNull(service);
        assertEquals(KingsoftClipService.class.getName(), service.getComponent().getClassName());
        KingsoftClipService panel = Robolectric.buildService(KingsoftClipService.class, service)
                .create().startCommand(0, 1).get();
        assertNotNull(panel.getFloatWindow());

        // The guide carousel: three guide pages, then the sign-in page; the dot of the page shown is lit.
        AdapterView<?> gallery = activity.findViewById(R.id.gallery);
        assertEquals(CloudClipMain.PAGE_COUNT, gallery.getCount());
        for (int page = 0; page < CloudClipMain.PAGE_COUNT; page++) {
            gallery.setSelection(page);
            idle();
            for (int dot = 0; dot < DOTS.length; dot++) {
                ImageView image = activity.findViewById(DOTS[dot]);
                assertEquals(dot == page ? R.drawable.circular_blue : R.drawable.circular_white,
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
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
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("AOL", text(more, R.id.provider_first_text_view));
        assertEquals("QQ", text(more, R.id.provider_second_text_view));
        assertEquals("Sina Weibo", text(more, R.id.provider_third_text_view));
        more.dismiss();

        // The bottom sign bar; tapping it on the sign-in page itself only says to pick a provider.
        assertEquals(activity.getString(R.string.sign), text(activity, R.id.bottom_view_sign_in_text));
        activity.findViewById(R.id.bottom_view_sign_in).performClick();
        idle();
        assertEquals(activity.getString(R.string.login_should_signin), ShadowToast.getTextOfLatestToast());

        // The menu opens the settings popup.
        activity.findViewById(R.id.main_menu).performClick();
        idle();
        PopupWindow popup = shadowOf(ClipApp.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.setting_system_watch));
    }

    @Test
    @Config(qualifiers = "land")
    public void aPhoneInLandscapeShowsTheMenuInTheSideColumn() {
        Activity activity = Robolectric.buildActivity(CloudClipActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_linearLayout_right).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_menu_right).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
