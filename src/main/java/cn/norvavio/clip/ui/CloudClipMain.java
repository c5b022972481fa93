/*
 * Builds the main guide screen as a FrameLayout: a paged gallery of three guide pages and a final
 * sign-in page, page indicator dots, a bottom area that switches between sign-in and download
 * views, and arrow popups for settings and remaining clips. initViews inflates the layout and
 * wires listeners, then sizes everything for the current orientation, and refreshGuide rebuilds
 * the cached pages after login or orientation changes. Login state always comes from
 * CloudConnection, so the bottom switcher, login page and user buttons follow it. Touches anywhere
 * on the frame are shifted into gallery coordinates and passed to the gallery.
 */
package cn.norvavio.clip.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudListener;
import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.ProgressListener;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.AppSettings;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.LogoutDialog;
import cn.norvavio.clip.commom.beans.ArrowPopup;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.KAnimationLayout;
import cn.norvavio.clip.commom.beans.LoadingDialog;
import cn.norvavio.clip.commom.beans.MessageType;
import cn.norvavio.clip.commom.looper.LooperThread;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.ui.gallery.MyGallery;
import cn.norvavio.clip.util.AnimationUtil;
import cn.norvavio.clip.util.DisplayUtil;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.language.UILanguage;
import cn.norvavio.util.Logger;

public class CloudClipMain extends FrameLayout implements ProgressListener {

    /**
     * Guide texts and guideImages are parallel arrays indexed by guide page position 0..2, so both
     * must keep the same length and order.
     */
    private static int[] guideTexts = new int[]{R.string.guide_txt_01, R.string.guide_txt_02,
            R.string.guide_txt_03};
    static int[] guideImages =
            new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    /**
     * One page per guide image plus the sign-in page; with three images this is 4, and the sign-in
     * page sits at index 3.
     */
    public static final int PAGE_COUNT = guideImages.length + 1;
    private SettingViewController settingController;
    View rootView;
    ClipGallery gallery;
    private View galleryLayout;
    private ImageView circularIndicator1;
    private ImageView circularIndicator2;
    private ImageView circularIndicator3;
    private ImageView circularIndicator4;
    private ViewSwitcher bottomViewSwitcher;
    private View bottomSignInView;
    View bottomDownloadView;
    private ImageView userButton;
    private View mainMenuButton;
    KAnimationLayout downloadViewContent;
    private View linearLayoutRight;
    private View mainMenuRight;
    private View userRightView;
    KAnimationLayout downloadContentLayout;
    private GuidePageAdapter galleryAdapter;
    private CloudListener loginListener = new ClipMainCallback(this);
    /**
     * Cache of guide page views, one slot per guide text; slots are filled lazily by getGuideView
     * and cleared by resetViews.
     */
    View[] guideViews = new View[guideTexts.length];
    private View.OnClickListener floatWindowClickListener = new GalleryFloatWindowClickListener(this);
    private View loginView = null;
    /**
     * Measured height of the last guide page built; 0 until getGuideView has measured one, which
     * keeps updateGuideItem from hiding images.
     */
    private int guideViewHeight = 0;
    /**
     * Horizontal margins in dp, multiplied by screen density before use; at density 2 the
     * landscape value gives 200 px and the portrait value 20 px.
     */
    private static int landscapeMargin = 100;
    private static int portraitMargin = 10;

    protected TextView clipsLeftText;
    View progressBar;
    private UserGuideDialog learnDialog;

    ArrowPopup userPopup;
    private ArrowPopup popup;

    /**
     * Offset from this frame's touch coordinates to the point delivered to the gallery, fixed on
     * ACTION_DOWN and reused for the rest of the gesture.
     */
    private PointF touchOffset = new PointF();
    Activity activity;
    int currentPage;
    /**
     * Guards the bottom title fade so a second call cannot start an overlapping animation; nothing
     * in this class clears it.
     */
    boolean titleAnimating;
    ProviderCallback providersListener = new MainProviderCallback(this);
    ClipDialog signDialog = null;
    private CompoundButton.OnCheckedChangeListener checkChangeListener =
            new ClipboardSwitchListener(this);
    private View.OnClickListener clipsClickListener = new PayButtonListener(this);
    /**
     * Read by the activity's Back key: 0 on the main screen, 1 while the download panel opens or
     * closes (Back is then ignored).
     */
    public int currentIndex;
    Handler handler = new CountdownHandler(this);

    /**
     * Views are inflated and configured before the root view is attached, so initViews must not
     * depend on this frame being laid out.
     */
    public CloudClipMain(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
        addView(rootView);
    }

    /**
     * A new dialog and provider list are built on every call; the field keeps only the latest
     * dialog so dismissDialogs can close it.
     */
    final void showSignDialog() {
        signDialog = new ClipDialog(activity, MessageType.NONE);
        ProvidersLayout providers = new ProvidersLayout(activity, null);
        if (AppSettings.uiLanguage == UILanguage.UILanguage_chinese) {
            providers.applyLayoutMode(ClipLayoutMode.Cn_More);
        } else {
            providers.applyLayoutMode(ClipLayoutMode.En_More);
        }
        if (!DisplayUtil.isTablet(getContext())) {
            // 手机上布局非固定状态
            providers.setPhoneMargin();
        }
        providers.setListener(providersListener);
        signDialog.setBodyView(providers);
        signDialog.setDialogTitle(R.string.sign_with);
        signDialog.setPositiveButton(R.string.public_close, new NoOpDialogClickListener(this));
        signDialog.show();
    }

    public final void hidePopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    LoadingDialog connectDialog;
    boolean connectCancelled;
    LoginWebDialog loader;

    /**
     * The loading dialog and its cancel and dismiss listeners are created once and reused;
     * connectCancelled is reset only when the dialog actually appears, so a dialog already on
     * screen keeps its cancel state.
     */
    final void showConnectDialog() {
        if (connectDialog == null) {
            connectDialog = new LoadingDialog(activity, R.string.attempt_connect);
            connectDialog.setOnCancelListener(new LoginCancelListener(this));
            connectDialog.setOnDismissListener(new LoginDismissListener(this));
        }
        if (!connectDialog.isShowing()) {
            connectCancelled = false;
            connectDialog.show();
        }
    }

    final void dismissDialogs() {
        if (connectDialog != null && connectDialog.isShowing()) {
            // 登录框
            connectDialog.dismiss();
        }
        if (signDialog != null && signDialog.isShowing()) {
            // 选择登陆云盘对话框
            signDialog.dismiss();
        }
    }

    /**
     * True while the sign-in spinner is visible, that is between setBottomSignStatusSigning and
     * setBottomSignStatusSign.
     */
    final boolean isProgressShowing() {
        View signProgress = bottomSignInView.findViewById(R.id.circle_progressbar);
        return signProgress.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike hideLearnDialog, this resets the showing dialog instead of dismissing it.
     */
    final void dismissLearnDialog() {
        if (learnDialog != null && learnDialog.isShowing()) {
            learnDialog.reset();
        }
    }

    final void hideUserPopup() {
        if (userPopup != null && userPopup.isShowing()) {
            userPopup.dismiss();
        }
    }

    final void refreshClipsInfo() {
        showClipsInfo(false);
    }

    /**
     * Background task that dismissPendingTask cancels and forgets.
     */
    LooperThread pendingTask;

    /**
     * Tablet-only margins are written straight into the existing layout params object; a logged-in
     * user sees just the provider named by the data source, otherwise all providers are shown.
     */
    private void updateProvidersLayout(ProvidersLayout loginPads, boolean isTablet, int orientation) {
        CloudClient client = CloudConnection.getInstance().getConnection();
        if (isTablet) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.MarginLayoutParams pad = (ViewGroup.MarginLayoutParams) loginPads.getLayoutParams();
                pad.leftMargin = (int) (landscapeMargin * DisplayUtil.getScreenDensity(activity));
                pad.rightMargin = (int) (landscapeMargin * DisplayUtil.getScreenDensity(activity));
            } else {
                ViewGroup.MarginLayoutParams pad = (ViewGroup.MarginLayoutParams) loginPads.getLayoutParams();
                pad.leftMargin = (int) (portraitMargin * DisplayUtil.getScreenDensity(activity));
                pad.rightMargin = (int) (portraitMargin * DisplayUtil.getScreenDensity(activity));
            }
        }
        if (client.isLoggedIn()) {
            loginPads.setProviderItemView(true);
            String providerName = ClipApp.getInstance().getSettings().getProvider();
            loginPads.setSingleProvider(ProvidersLayout.providerFromName(providerName));
        } else {
            loginPads.setProviderItemView(false);
        }
    }

    /**
     * In landscape, hides the guide image when the gallery height minus the bottom spacing cannot
     * fit the measured page; for example a 500 px gallery with 60 px bottom spacing leaves 440,
     * which is below a 480 px page, so the image is hidden. Every other case shows the image.
     */
    private void updateGuideItem(View item) {
        if (item == null) {
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        ImageView imageView = (ImageView) item.findViewById(R.id.item_img);
        imageView.setVisibility(View.VISIBLE);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int galleryHeight = galleryLayout.getLayoutParams().height;
            int guideBottom = activity.getResources().getDimensionPixelSize(R.dimen.guide_item_other_layout_bottom);
            if (galleryHeight - guideBottom < guideViewHeight && guideViewHeight > 0) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Measures the view unconstrained and returns its wanted height; callers compare it with the
     * gallery height.
     */
    private int measureViewHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The page is taken modulo 4 (three guide pages plus sign-in), so page 5 lights the second
     * dot; exactly one dot is blue for pages 0 to 3.
     */
    void updateIndicators(int page) {
        if (circularIndicator1 == null || circularIndicator2 == null || circularIndicator3 == null ||
                circularIndicator4 == null) {
            return;
        }
        switch (page % (guideTexts.length + 1)) {
            case 0: {
                circularIndicator1.setImageResource(R.drawable.circular_blue);
                circularIndicator2.setImageResource(R.drawable.circular_white);
                circularIndicator3.setImageResource(R.drawable.circular_white);
                circularIndicator4.setImageResource(R.drawable.circular_white);
                break;
            }
            case 1: {
                circularIndicator1.setImageResource(R.drawable.circular_white);
                circularIndicator2.setImageResource(R.drawable.circular_blue);
                circularIndicator3.setImageResource(R.drawable.circular_white);
                circularIndicator4.setImageResource(R.drawable.circular_white);
                break;
            }
            case 2: {
                circularIndicator1.setImageResource(R.drawable.circular_white);
                circularIndicator2.setImageResource(R.drawable.circular_white);
                circularIndicator3.setImageResource(R.drawable.circular_blue);
                circularIndicator4.setImageResource(R.drawable.circular_white);
                break;
            }
            case 3: {
                circularIndicator1.setImageResource(R.drawable.circular_white);
                circularIndicator2.setImageResource(R.drawable.circular_white);
                circularIndicator3.setImageResource(R.drawable.circular_white);
                circularIndicator4.setImageResource(R.drawable.circular_blue);
                break;
            }
            case 4: {
                circularIndicator1.setImageResource(R.drawable.circular_white);
                circularIndicator2.setImageResource(R.drawable.circular_white);
                circularIndicator3.setImageResource(R.drawable.circular_white);
                circularIndicator4.setImageResource(R.drawable.circular_white);
                break;
            }
        }
    }

    /**
     * Inflates a fresh popup view on each call and stores its text and progress views in fields,
     * which loadClipsLeft later reads. The popup itself is created once, anchored to the
     * right-hand user view when the right column is visible and to the user button otherwise; that
     * anchor is kept for later calls, which only swap the content. The cached count is shown at
     * once.
     */
    private void showClipsInfo(boolean isRefresh) {
        View userPopupView = LayoutInflater.from(activity).inflate(R.layout.user_setting_layout, null);
        View rootView = userPopupView.findViewById(R.id.clips_left);
        clipsLeftText = (TextView) userPopupView.findViewById(R.id.clips_left_tips);
        progressBar = userPopupView.findViewById(R.id.progressbar);
        int count = ClipApp.getInstance().getSettings().getClipsLeft();
        String format = activity.getString(R.string.clips_left_tips);
        String text = String.format(format, count);
        clipsLeftText.setText(text);
        rootView.setOnClickListener(clipsClickListener);
        Button moreButton = (Button) userPopupView.findViewById(R.id.get_more_clips);
        moreButton.setOnClickListener(clipsClickListener);
        if (userPopup == null) {
            if (linearLayoutRight.getVisibility() != View.VISIBLE) {
                userPopup = new ArrowPopup(userButton, userPopupView);
            } else {
                userPopup = new ArrowPopup(userRightView, userPopupView);
            }
            userPopup.setAnimationMode(4);
        } else {
            userPopup.setCustomView(userPopupView);
        }
        userPopup.showAboveAnchor(true);
        // Online, the count is reloaded in the background; offline, the cached text is sent to the
        // handler as message 1 and the user is told there is no network.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadClipsLeft(isRefresh);
        } else {
            String value = String.format(format, count);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = value;
            handler.sendMessage(msg);
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Position must be 0..2 since it indexes the guide arrays. Views are built once per slot, but
     * updateGuideItem runs on every call so image visibility follows the current orientation and
     * gallery height.
     */
    final View getGuideView(int position) {
        View view = guideViews[position];
        if (view == null) {
            view = new GuideOtherView(activity);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
            TextView textView = (TextView) view.findViewById(R.id.item_txt);
            textView.setText(guideTexts[position]);
            view.findViewById(R.id.show_float_window).setOnClickListener(floatWindowClickListener);
            Resources res = activity.getResources();
            imageView.setImageDrawable(res.getDrawable(guideImages[position]));
            // Each newly built page overwrites the shared height, so the value belongs to the most
            // recently created page.
            guideViewHeight = measureViewHeight(view);
            MyGallery.LayoutParams params = new MyGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
        }
        updateGuideItem(view);
        guideViews[position] = view;
        return guideViews[position];
    }

    /**
     * Sizes the download content, gallery and bottom layout from the screen size minus the status
     * bar. On a 1280x800 tablet in landscape with a 40 px status bar the usable height is 760, so
     * the download content gets 456 px and the gallery 896 px of width. Phones are resized only
     * when the layout has a right-hand menu. The method ends by relaying out the download panel
     * and refreshing the adapter so pages re-read the new gallery height.
     */
    private void updateGalleryLayout(int orientation) {
        boolean isTable = DisplayUtil.isTablet(getContext());
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        int screenHeight = DisplayUtil.getScreenHeight(activity);
        int statusWindowHeight = DisplayUtil.getStatusBarHeight(activity);
        screenHeight = screenHeight - statusWindowHeight;
        Logger.info(TAG, "updateGalleryLayout orientation:" + orientation + " w:" + screenWidth +
                " h:" + screenHeight);
        View deContent = rootView.findViewById(R.id.download_view_content_framelayout);
        if (isTable) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Tablet landscape: download content takes 60% of the usable height, the gallery
                // 70% of the width, and its height is what remains after the title bar, bottom
                // view and two row spaces.
                int deContentHeight = (int) (screenHeight * 0.6);
                deContent.getLayoutParams().height = deContentHeight;

                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) galleryLayout.getLayoutParams();
                layoutParams.width = (int) (screenWidth * 0.7);
                layoutParams.height = screenHeight -
                        activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height) -
                        activity.getResources().getDimensionPixelSize(R.dimen.bottom_view_height) -
                        activity.getResources().getDimensionPixelSize(R.dimen.guide_row_space) *2;
                galleryLayout.setLayoutParams(layoutParams);

                View bottom_layout = rootView.findViewById(R.id.bottom_layout);
                ViewGroup.LayoutParams bottomLp = bottom_layout.getLayoutParams();
                // The bottom layout is indented by the bottom indent on both sides of the gallery
                // width, and its texts are a further 60 dp narrower.
                bottomLp.width = layoutParams.width - activity.getResources().getDimensionPixelSize(R.dimen.bottom_view_indent)*2;
                bottomLp.height = screenHeight -
                        activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height) -
                        activity.getResources().getDimensionPixelSize(R.dimen.guide_row_space);
                bottom_layout.setLayoutParams(bottomLp);

                View textView = bottom_layout.findViewById(R.id.download_guide_text);
                textView.getLayoutParams().width = (int) (bottomLp.width - 60 *
                        DisplayUtil.getScreenDensity(activity));

                View guideBottom = bottom_layout.findViewById(R.id.send_email_tv);
                guideBottom.getLayoutParams().width = (int) (bottomLp.width - 60 *
                        DisplayUtil.getScreenDensity(activity));
            } else {
                // Tablet portrait: 30% height for download content, a 70% by 60% gallery, and
                // texts that fill the bottom layout width.
                ViewGroup.LayoutParams deLp = deContent.getLayoutParams();
                deLp.height = (int) (screenHeight * 0.3);
                deContent.setLayoutParams(deLp);

                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) galleryLayout.getLayoutParams();
                layoutParams.width = (int) (screenWidth * 0.7);
                layoutParams.height = (int) (screenHeight * 0.6);
                galleryLayout.setLayoutParams(layoutParams);

                View bottom_layout = rootView.findViewById(R.id.bottom_layout);
                ViewGroup.LayoutParams bottomLp = bottom_layout.getLayoutParams();
                bottomLp.width = layoutParams.width - activity.getResources().getDimensionPixelSize(R.dimen.bottom_view_indent)*2;
                bottomLp.height = layoutParams.height +
                        activity.getResources().getDimensionPixelSize(R.dimen.bottom_view_height) +
                        activity.getResources().getDimensionPixelSize(R.dimen.guide_row_space);
                bottom_layout.setLayoutParams(bottomLp);

                View textView = bottom_layout.findViewById(R.id.download_guide_text);
                textView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                View guideBottom = bottom_layout.findViewById(R.id.send_email_tv);
                guideBottom.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            }
        } else {
            View titleView = rootView.findViewById(R.id.title_bar);
            View menuRight = rootView.findViewById(R.id.main_menu_right);
            if (menuRight != null) {
                // Phone landscape swaps the title bar for the right-hand menu, so the gallery
                // height leaves out the title bar.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams deLp = deContent.getLayoutParams();
                    deLp.height =
                            activity.getResources().getDimensionPixelSize(
                                    R.dimen.download_view_content_height);
                    deContent.setLayoutParams(deLp);
                    titleView.setVisibility(View.GONE);
                    menuRight.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) galleryLayout.getLayoutParams();
                    layoutParams.width = (int) (screenWidth * 0.7);
                    layoutParams.height = screenHeight -
                            activity.getResources().getDimensionPixelSize(R.dimen.bottom_view_height) -
                            activity.getResources().getDimensionPixelSize(R.dimen.guide_row_space) *
                                    2;
                    galleryLayout.setLayoutParams(layoutParams);
                    View bottom_layout = rootView.findViewById(R.id.bottom_layout);
                    ViewGroup.LayoutParams bottomLp = bottom_layout.getLayoutParams();
                    bottomLp.width = (int) (screenWidth * 0.7);
                    bottomLp.height = screenHeight -
                            activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height) -
                            activity.getResources().getDimensionPixelSize(R.dimen.guide_row_space);
                } else {
                    // Phone portrait restores the title bar; the gallery spans the screen width
                    // minus 30 dp.
                    ViewGroup.LayoutParams deLp = deContent.getLayoutParams();
                    deLp.height = (int) (screenHeight * 0.6);
                    deContent.setLayoutParams(deLp);
                    titleView.setVisibility(View.VISIBLE);
                    menuRight.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) galleryLayout.getLayoutParams();
                    layoutParams.width = (int) (screenWidth - 30 *
                            DisplayUtil.getScreenDensity(activity));
                    layoutParams.height = screenHeight -
                            activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height) -
                            activity.getResources().getDimensionPixelSize(R.dimen.bottom_view_height) -
                            activity.getResources().getDimensionPixelSize(R.dimen.guide_row_space) *
                                    2;
                    galleryLayout.setLayoutParams(layoutParams);
                    View bottom_layout = rootView.findViewById(R.id.bottom_layout);
                    ViewGroup.LayoutParams bottomLp = bottom_layout.getLayoutParams();
                    bottomLp.width = (int) (screenWidth - 30 *
                            DisplayUtil.getScreenDensity(activity));
                    bottomLp.height = screenHeight -
                            activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height) -
                            activity.getResources().getDimensionPixelSize(R.dimen.guide_row_space);
                }
            }
        }
        // This runs after every resize, including from initViews, so the adapter and download
        // layout must already exist when it is called.
        downloadContentLayout.relayout();
        galleryAdapter.notifyDataSetChanged();
    }

    /**
     * Child 1 of the switcher is shown to logged-in users and child 0 to others.
     */
    private void updateBottomSwitcher() {
        CloudConnection conn = CloudConnection.getInstance();
        boolean isLoggedIn = conn.getConnection().isLoggedIn();
        if (isLoggedIn) {
            if (bottomViewSwitcher != null) {
                bottomViewSwitcher.setDisplayedChild(1);
            }
        } else {
            if (bottomViewSwitcher != null) {
                bottomViewSwitcher.setDisplayedChild(0);
            }
        }
    }

    /**
     * The sign-in page is always the last gallery position.
     */
    final boolean isSignPageSelected() {
        return gallery.getSelectedPosition() == PAGE_COUNT - 1;
    }

    /**
     * The login page is built once, given a language-specific provider layout and the shared
     * provider callback, then refreshed by updateLoginView on every call.
     */
    final View getLoginView() {
        if (loginView == null) {
            GuideLoginView loginView = new GuideLoginView(activity);
            ProvidersLayout loginPads = (ProvidersLayout) loginView.findViewById(R.id.main_providers_table);
            if (AppSettings.uiLanguage == UILanguage.UILanguage_chinese) {
                loginPads.applyLayoutMode(ClipLayoutMode.Cn_Normal);
            } else {
                loginPads.applyLayoutMode(ClipLayoutMode.En_Normal);
            }
            loginPads.setListener(providersListener);
            loginView.setLayoutParams(new MyGallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.loginView = loginView;
        }
        updateLoginView();
        return loginView;
    }

    /**
     * Does nothing until getLoginView has built the page. A fresh click listener is attached on
     * each call for whichever button the login state shows.
     */
    private void updateLoginView() {
        if (loginView != null) {
            TextView sign_with_text = (TextView) loginView.findViewById(R.id.sign_with_text);
            View button_disconnect = loginView.findViewById(R.id.button_disconnect);
            View button_login_more = loginView.findViewById(R.id.button_login_more);
            CloudConnection conn = CloudConnection.getInstance();
            boolean isLoggedIn = conn.getConnection().isLoggedIn();
            if (isLoggedIn) {
                sign_with_text.setText(R.string.connecting_with);
                button_disconnect.setVisibility(View.VISIBLE);
                button_login_more.setVisibility(View.GONE);
                button_disconnect.setOnClickListener(new DisconnectClickListener(this));
            } else {
                sign_with_text.setText(R.string.sign_with);
                button_disconnect.setVisibility(View.GONE);
                button_login_more.setVisibility(View.VISIBLE);
                button_login_more.setOnClickListener(new LoginMoreClickListener(this));
            }
            View guide_img = loginView.findViewById(R.id.sign_img);
            boolean isTablet = DisplayUtil.isTablet(getContext());
            int orientation = activity.getResources().getConfiguration().orientation;
            View loginViewText = loginView.findViewById(R.id.guide_text);
            // On phones, landscape hides the text and image and nothing here shows them again;
            // refreshGuide drops the cached page through resetViews so a later call builds a fresh
            // one.
            if (!isTablet) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    loginViewText.setVisibility(View.GONE);
                    guide_img.setVisibility(View.GONE);
                }
            } else {
                loginViewText.setVisibility(View.VISIBLE);
                guide_img.setVisibility(View.VISIBLE);
                // Tablet landscape hides the image when the gallery height less 10 dp is below the
                // measured page height, then widens the button margins to the landscape value.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int loginHeight = measureViewHeight(loginView);
                    int galleryHeight = (int) (galleryLayout.getLayoutParams().height -
                            10 * DisplayUtil.getScreenDensity(activity));
                    if (galleryHeight < loginHeight && loginHeight > 0) {
                        guide_img.setVisibility(View.GONE);
                    }

                    ViewGroup.MarginLayoutParams disconnect = (ViewGroup.MarginLayoutParams)
                            button_disconnect.getLayoutParams();
                    disconnect.leftMargin = (int) (landscapeMargin * DisplayUtil.getScreenDensity(activity));
                    disconnect.rightMargin = (int) (landscapeMargin * DisplayUtil.getScreenDensity(activity));

                    ViewGroup.MarginLayoutParams loginMore = (ViewGroup.MarginLayoutParams)
                            button_login_more.getLayoutParams();
                    loginMore.leftMargin = (int) (landscapeMargin * DisplayUtil.getScreenDensity(activity));
                    loginMore.rightMargin = (int) (landscapeMargin * DisplayUtil.getScreenDensity(activity));
                } else {
                    ViewGroup.MarginLayoutParams disconnect = (ViewGroup.MarginLayoutParams)
                            button_disconnect.getLayoutParams();
                    disconnect.leftMargin = (int) (portraitMargin * DisplayUtil.getScreenDensity(activity));
                    disconnect.rightMargin = (int) (portraitMargin * DisplayUtil.getScreenDensity(activity));

                    ViewGroup.MarginLayoutParams loginMore = (ViewGroup.MarginLayoutParams)
                            button_login_more.getLayoutParams();
                    loginMore.leftMargin = (int) (portraitMargin * DisplayUtil.getScreenDensity(activity));
                    loginMore.rightMargin = (int) (portraitMargin * DisplayUtil.getScreenDensity(activity));
                }
            }

            ProvidersLayout loginPads = (ProvidersLayout) loginView.findViewById(
                    R.id.main_providers_table);
            updateProvidersLayout(loginPads, isTablet, orientation);
        }
    }

    /**
     * Drops the cached pages so the adapter's next requests rebuild them for the current
     * orientation and login state.
     */
    private void resetViews() {
        loginView = null;
        for (int i = 0; i < guideViews.length; i++) {
            guideViews[i] = null;
        }
    }

    final void dismissPendingTask() {
        if (pendingTask != null) {
            pendingTask.quitLooper(true);
            pendingTask = null;
        }
    }

    /**
     * createInstance is called before CookieManager.getInstance, as older Android versions
     * require, and then every cookie is removed.
     */
    final void clearCookies() {
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Runs only when the app holds a pending action: its text goes onto the clipboard, the action
     * is cleared so it fires once, and the clip service is started with extras asking it to show
     * the float window and ignore the first clip.
     */
    final void startFloatService() {
        if (ClipApp.getInstance().pendingAction != null) {
            ClipShareUtil.getClipboardHelper(activity).setText(ClipApp.getInstance().pendingAction);
            ClipApp.getInstance().pendingAction = null;
            Intent intent = new Intent(getContext(), KingsoftClipService.class);
            intent.putExtra("flag", "showFloat");
            intent.putExtra("INTENT_IGNORE_FIRST_CLIP", true);
            getContext().startService(intent);
        }
    }

    /**
     * The fade ends in a runnable that takes the title; closeDownloadPanel differs only in which
     * runnable is used.
     */
    final void openDownloadPanel() {
        if (!titleAnimating) {
            titleAnimating = true;
            currentIndex = 1;
            TextView title = (TextView) bottomDownloadView.findViewById(R.id.bottom_view_title);
            title.startAnimation(AnimationUtil.fadeOut(new OpenPanelRunnable(this, title)));
        }
    }

    private void onLayoutChanged() {
        int orientation = getResources().getConfiguration().orientation;
        updateGalleryLayout(orientation);
    }

    final void showLogoutDialog() {
        new LogoutDialog(new MainLogoutCallback(this)).showLogoutDialog(activity);
    }

    public void selectMenuView() {
    }

    /**
     * Phones in landscape use the right-hand menu as the anchor, since the title bar holding the
     * main menu is hidden there.
     */
    public void onShow() {
        int orientation = getResources().getConfiguration().orientation;
        // Phones in landscape show the menu button on the right side
        if (!DisplayUtil.isTablet(getContext()) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showUserPopup(mainMenuRight);
        } else {
            showUserPopup(mainMenuButton);
        }
    }

    @Override
    public void onProgress(int value) {
    }

    public boolean isDownloadContentVisible() {
        return downloadViewContent.isExpanded();
    }

    /**
     * Posting to this view moves the refresh onto the UI thread whichever thread reports
     * completion.
     */
    @Override
    public void onComplete(int code) {
        postDelayed(new RefreshRunnable(this), 0);
    }

    /**
     * The popup and its anchor are fixed on the first call; later calls only refresh the settings
     * state, and showing is skipped while it is already up.
     */
    public void showUserPopup(View anchor) {
        if (popup == null) {
            popup = new ArrowPopup(anchor, settingController.getView());
            popup.setAnimationMode(4);
        } else {
            settingController.refreshState();
        }
        if (!popup.isShowing()) {
            popup.showAboveAnchor(true);
        }
    }

    public void closeDownloadPanel() {
        TextView title = (TextView) bottomDownloadView.findViewById(R.id.bottom_view_title);
        if (!titleAnimating) {
            titleAnimating = true;
            currentIndex = 1;
            title.startAnimation(AnimationUtil.fadeOut(new HidePanelRunnable(this, title)));
        }
    }

    /**
     * With scroll requested and the sign-in page already visible, scrolling is left to a runnable
     * posted after 300 ms; otherwise the gallery jumps straight to the last position.
     */
    public void selectSignPage(boolean scroll) {
        if (scroll) {
            if (gallery.isPositionVisible(PAGE_COUNT - 1)) {
                postDelayed(new ScrollToPositionRunnable(this), 300);
            } else {
                gallery.setSelection(PAGE_COUNT - 1);
            }
        } else {
            gallery.setSelection(PAGE_COUNT - 1);
        }
    }

    /**
     * The order matters: caches are cleared before the relayout so the adapter rebuilds pages at
     * the new sizes, then the saved page is reselected and its indicator lit, and the user buttons
     * appear only when logged in.
     */
    public void refreshGuide() {
        resetViews();
        updateBottomSwitcher();
        onLayoutChanged();
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
        if (gallery != null) {
            gallery.setSelection(currentPage);
        }
        updateIndicators(currentPage);
        CloudConnection conn = CloudConnection.getInstance();
        boolean isLoggedIn = conn.getConnection().isLoggedIn();
        if (isLoggedIn) {
            userButton.setVisibility(View.VISIBLE);
            if (userRightView != null) {
                userRightView.setVisibility(View.VISIBLE);
            }
        } else {
            userButton.setVisibility(View.GONE);
            if (userRightView != null) {
                userRightView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until showClipsInfo has set progressBar; the background thread starts from the
     * cached count and the same format string.
     */
    public void loadClipsLeft(boolean animate) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            String format = activity.getString(R.string.clips_left_tips);
            int count = ClipApp.getInstance().getSettings().getClipsLeft();
            new CountLoadThread(this, count, animate, format).start();
        }
    }

    /**
     * Inflates the guide layout and wires every listener. The right-hand menu and user views are
     * optional in the layout, hence the null checks. onLayoutChanged must stay last because it
     * uses the gallery layout, adapter and download panel set up above.
     */
    public void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.guide_layout, null);
        bottomViewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.bottom_view_switcher);
        bottomSignInView = rootView.findViewById(R.id.bottom_view_sign_in);
        bottomSignInView.setOnClickListener(new LoginClickListener(this));
        bottomDownloadView = rootView.findViewById(R.id.bottom_view_download);
        bottomDownloadView.setOnClickListener(new DownloadBarClickListener(this));
        updateBottomSwitcher();
        downloadViewContent =
                (KAnimationLayout) rootView.findViewById(R.id.download_view_content);
        // Expand and collapse animations last 400 ms.
        downloadViewContent.setAnimDuration(150 * 2 + 100);
        View sendEmail = downloadViewContent.findViewById(R.id.send_email_tv);
        sendEmail.setOnClickListener(new EmailGuideListener(this));
        downloadContentLayout =
                (KAnimationLayout) rootView.findViewById(R.id.download_view_content_layout);
        downloadContentLayout.setAnimDuration(150 * 2 + 100);
        mainMenuButton = (ImageView) rootView.findViewById(R.id.main_menu);
        mainMenuButton.setOnClickListener(new MenuClickListener(this));
        mainMenuRight = rootView.findViewById(R.id.main_menu_right);
        if (mainMenuRight != null) {
            mainMenuRight.setOnClickListener(new MenuRightClickListener(this));
        }
        circularIndicator1 = (ImageView) rootView.findViewById(R.id.guide_circular_01);
        circularIndicator2 = (ImageView) rootView.findViewById(R.id.guide_circular_02);
        circularIndicator3 = (ImageView) rootView.findViewById(R.id.guide_circular_03);
        circularIndicator4 = (ImageView) rootView.findViewById(R.id.guide_circular_04);
        galleryLayout = rootView.findViewById(R.id.gallery_layout);
        gallery = (ClipGallery) rootView.findViewById(R.id.gallery);
        galleryAdapter = new GuidePageAdapter(this, activity);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this));
        settingController = new SettingViewController(activity);
        settingController.setDataSource(ClipApp.getInstance().getSettings());
        settingController.setLearnMoreClickListener(new LearnMoreClickListener(this));
        settingController.setShowFloatWindowClickListener(new HidePopupClickListener(this));
        settingController.setOnCheckChangeListener(checkChangeListener);
        linearLayoutRight = rootView.findViewById(R.id.main_linearLayout_right);
        userRightView = rootView.findViewById(R.id.main_user_right);
        if (userRightView != null) {
            userRightView.setOnClickListener(new UserRightClickListener(this));
        }
        userButton = (ImageView) rootView.findViewById(R.id.main_user);
        userButton.setOnClickListener(new MainRefreshClickListener(this));
        onLayoutChanged();
    }

    public void onShowPage() {
        selectSignPage(true);
    }

    public void showLoginPage() {
        onShowPage();
    }

    public void showLearnMore() {
        showLearnDialog();
    }

    public void showSettings() {
        onShow();
    }

    /**
     * Shows the bottom bar that fits the login state; the switcher makes its shown child visible
     * again after setSignVisible(false).
     */
    public void showBottomSign() {
        updateBottomSwitcher();
    }

    public void setSignVisible(boolean visible) {
        bottomSignInView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the login callback to the shared cloud client; pair it with unregisterListener so the
     * client does not keep a reference to this view.
     */
    public void registerListener() {
        CloudConnection conn = CloudConnection.getInstance();
        conn.getConnection().addListener(loginListener);
    }

    public void unregisterListener() {
        CloudConnection conn = CloudConnection.getInstance();
        conn.getConnection().removeListener(loginListener);
    }

    /**
     * A new dialog is built per call; the neutral button gets its own listener alongside the OK
     * button.
     */
    public void showViewClipboardDialog() {
        Logger.info(TAG, "showViewClipBoardDialog");
        ClipDialog dialog = new ClipDialog(activity, MessageType.NONE);
        dialog.setDialogTitle(R.string.view_clipboard);
        String info = activity.getString(R.string.view_clipboard_info);
        dialog.setMessage(info, Gravity.LEFT);
        dialog.setPositiveButton(R.string.public_ok, new DismissDialogClickListener(this));
        dialog.setNeutralButton(R.string.learn_more, new LearnMoreDialogClickListener(this));
        dialog.show();
    }

    /**
     * The guide dialog is created once, shares the clipboard switch listener, and is shown only if
     * not already visible.
     */
    public void showLearnDialog() {
        Logger.info(TAG, "showLearnDialog");
        if (learnDialog == null) {
            learnDialog = new UserGuideDialog(activity);
            learnDialog.setCheckedListener(checkChangeListener);
        }
        if (!learnDialog.isShowing()) {
            learnDialog.show();
        }
    }

    public void hideLearnDialog() {
        if (learnDialog != null && learnDialog.isShowing()) {
            learnDialog.dismiss();
        }
    }

    public void refreshClipsLeftTips() {
        showClipsInfo(true);
    }

    /**
     * Every event is copied, shifted by touchOffset and passed to the gallery, and true is
     * returned so this frame keeps the whole gesture. On ACTION_DOWN the offset is chosen so the
     * touch lands 10 px below the gallery's top, centred horizontally; with the gallery at (40,
     * 200) on screen, this frame at (0, 80) and a press at (10, 50), the press becomes (40 +
     * width/2, 130) and later moves keep the same shift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] g = new int[2];
            gallery.getLocationOnScreen(g);
            int gx = g[0];
            int gy = g[1];

            getLocationOnScreen(g);
            int rx = g[0];
            int ry = g[1];

            int x = gx - rx;
            int y = gy - ry;
            y += 10;
            x += gallery.getWidth() / 2;

            touchOffset.set(x - ev.getX(), y - ev.getY());
        }
        MotionEvent e = MotionEvent.obtain(ev);
        e.offsetLocation(touchOffset.x, touchOffset.y);
        gallery.dispatchTouchEvent(e);
        return true;
    }

    /**
     * When this frame stops being visible both arrow popups are dismissed so they do not stay over
     * other screens.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            hidePopup();
            hideUserPopup();
        }
    }

    /**
     * Returns the bottom button to its idle text and hides the spinner, which isProgressShowing
     * reads.
     */
    public void setBottomSignStatusSign() {
        Logger.info("alex", "setBottomSignStatusSign");
        TextView signText = (TextView) bottomSignInView.findViewById(R.id.bottom_view_sign_in_text);
        signText.setText(activity.getString(R.string.sign));
        View signProgress = bottomSignInView.findViewById(R.id.circle_progressbar);
        signProgress.setVisibility(View.GONE);
    }

    public void setBottomSignStatusSigning() {
        Logger.info("alex", "setBottomSignStatusSigning");
        TextView signText = (TextView) bottomSignInView.findViewById(R.id.bottom_view_sign_in_text);
        signText.setText(activity.getString(R.string.signing));
        View progressBar = bottomSignInView.findViewById(R.id.circle_progressbar);
        progressBar.setVisibility(View.VISIBLE);
    }
    static final String TAG = null;

}
