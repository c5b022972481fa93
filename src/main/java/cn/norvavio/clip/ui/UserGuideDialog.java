/*
 * Full-screen guide dialog built from user_guide_layout with five collapsible sections, a
 * notification check box and a button that starts the float window. The constructor inflates the
 * layout into contentView. bindSectionButtons then gives each header label, button0 to button4,
 * its own listener, which calls toggleSection with the matching animLayout and text container.
 * bindTextsAndNotification puts a generated text view into each container and finds the check box.
 * Every show() first syncs the box from the app settings, and box changes reach the outside
 * listener through CheckedChangeForwarder.
 */
package cn.norvavio.clip.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.KAnimationLayout;
import cn.norvavio.clip.commom.beans.TextViewMultilineEllipse;
import cn.norvavio.clip.util.DisplayUtil;

/**
 * 新手引导Window
 *
 */
public class UserGuideDialog extends Dialog {
    private static final String TAG = null;
    Context context;

    private Button showFloatWindowButton;

    /**
     * Root of the inflated layout. Every view lookup here and in HistorySectionListener goes
     * through it, so it must be set before the bind methods run.
     */
    View contentView;

    /**
     * One animated layout per guide section. The digit matches the button and text ids wired in
     * bindSectionButtons, and the section listeners read these fields directly.
     */
    KAnimationLayout animLayout0;
    KAnimationLayout animLayout1;
    KAnimationLayout animLayout2;
    KAnimationLayout animLayout3;
    KAnimationLayout animLayout4;

    private CheckBox notificationCheckBox;

    /**
     * Stays null until setCheckedListener runs, and CheckedChangeForwarder calls it without a null
     * check, so it must be set before the box can change.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;


    public UserGuideDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_StatusBar);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Builds a full-width, wrap-height gray text view for a string resource, with padding scaled
     * by density.
     */
    private View createTextView(int resId) {
        TextViewMultilineEllipse tv = new TextViewMultilineEllipse
                (getContext());
        tv.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(dpToPx(15));
        tv.setTextById(resId);
        tv.setTextColor(getContext().getResources().getColor(R
                .color.color_gray3));
        // At density 2.0 the sides get 30 px of padding and the top and bottom get 20 px.
        int padding = (int) (DisplayUtil.getScreenDensity
                (getContext()) * 15);
        int ppadding = (int) (DisplayUtil.getScreenDensity
                (getContext()) * 10);
        tv.setPadding(padding, ppadding, padding, ppadding);
        return tv;
    }

    private CompoundButton.OnCheckedChangeListener mInternalCheckedListener =
            new CheckedChangeForwarder(this);

    /**
     * Flips a section based on its layout's current state and switches the label's arrow drawable
     * and selected state to match. It is package-private so the section listeners can call it.
     */
    final void toggleSection(KAnimationLayout layout, View containerView, TextView textView) {

        if (!layout.isExpanded()) {
            // Made visible first because the collapse branch leaves the container GONE; without
            // this an expanded section would show nothing.
            containerView.setVisibility(View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds
                    (null, null, this.getContext().getResources()
                            .getDrawable(R.drawable.user_guide_arrow_up),
                            null);
            textView.setSelected(true);
            layout.expand(new EmptyRunnable(this));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds
                    (null, null, this.getContext().getResources()
                            .getDrawable(R.drawable.user_guide_arrow_down),
                            null);
            textView.setSelected(false);
            // hide the section once the collapse animation has finished
            layout.collapse(new HideViewRunnable(this, containerView));
        }
    }


    private
    final int dpToPx(int dp) {
        return DisplayUtil.dpToPx(getContext(), dp);
    }

    /**
     * Also wires the back image to dismiss. contentView is assigned before the two bind methods
     * because both look views up through it.
     */
    private void initViews() {
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.user_guide_layout, null);

        contentView = layout;
        setContentView(layout);
        ImageView backImageView = (ImageView) layout.findViewById(R.id.back_to_login_view);
        backImageView.setOnClickListener(new DismissClickListener(this));
        bindSectionButtons();
        bindTextsAndNotification();

    }

    @Override
    public void show() {
        syncCheckState();
        super.show();
    }

    /**
     * On the first show the listener is attached only after setChecked, so that sync forwards
     * nothing. On later shows it is already attached, so a setting that changed in between is
     * forwarded like a user change.
     */
    private void syncCheckState() {
        notificationCheckBox.setChecked(ClipApp.getInstance().getSettings().isNotification());
        notificationCheckBox.setOnCheckedChangeListener(mInternalCheckedListener);
    }

    /**
     * Each listener class toggles its own animLayout field, so the layout,
     * container and label for a section must share the same digit.
     */
    private void bindSectionButtons() {

        animLayout0 = (KAnimationLayout) contentView.findViewById(R.id.anim_layout0);
        animLayout1 = (KAnimationLayout) contentView.findViewById(R.id.anim_layout1);
        animLayout2 = (KAnimationLayout) contentView.findViewById(R.id.anim_layout2);
        animLayout3 = (KAnimationLayout) contentView.findViewById(R.id.anim_layout3);
        animLayout4 = (KAnimationLayout) contentView.findViewById(R.id.anim_layout4);

        final ViewGroup containerView0 = (ViewGroup) contentView.findViewById(R.id.text0);
        final ViewGroup containerView1 = (ViewGroup) contentView.findViewById(R.id.text1);
        final ViewGroup containerView2 = (ViewGroup) contentView.findViewById(R.id.text2);
        final ViewGroup containerView3 = (ViewGroup) contentView.findViewById(R.id.text3);
        final ViewGroup containerView4 = (ViewGroup) contentView.findViewById(R.id.text4);

        TextView button0 = (TextView) contentView.findViewById(R.id.button0);
        TextView button1 = (TextView) contentView.findViewById(R.id.button1);
        TextView button2 = (TextView) contentView.findViewById(R.id.button2);
        TextView button3 = (TextView) contentView.findViewById(R.id.button3);
        TextView button4 = (TextView) contentView.findViewById(R.id.button4);

        button0.setOnClickListener(new NotificationBarSectionListener(this, containerView0, button0));
        button1.setOnClickListener(new FloatingClipboardSectionListener(this, containerView1, button1));
        button2.setOnClickListener(new SendToCloudSectionListener(this, containerView2, button2));
        button3.setOnClickListener(new SendFilesSectionListener(this, containerView3, button3));
        button4.setOnClickListener(new HistorySectionListener(this, containerView4, button4));


    }

    private void bindTextsAndNotification() {

        ViewGroup container0 = (ViewGroup) contentView.findViewById(R.id.text0);
        ViewGroup container1 = (ViewGroup) contentView.findViewById(R.id.text1);
        ViewGroup container2 = (ViewGroup) contentView.findViewById(R.id.text2);
        ViewGroup container3 = (ViewGroup) contentView.findViewById(R.id.text3);
        ViewGroup container4 = (ViewGroup) contentView.findViewById(R.id.text4);

        View text0 = createTextView(R.string.menubat_guide_title2);
        container0.removeView(text0);
        // Each text view goes in at child index 1, so every container must already hold at least
        // one child, or addView throws.
        container0.addView(text0, 1);

        // Containers text1 to text4 receive user_guide_text1 to user_guide_text4, while text0
        // receives menubat_guide_title2.
        View text1 = createTextView(R.string.user_guide_text1);
        container1.removeView(text1);
        container1.addView(text1, 1);
        View text2 = createTextView(R.string.user_guide_text2);
        container1.removeView(text2);
        container2.addView(text2, 1);
        View text3 = createTextView(R.string.user_guide_text3);
        container1.removeView(text3);
        container3.addView(text3, 1);
        View text4 = createTextView(R.string.user_guide_text4);
        container1.removeView(text4);
        container4.addView(text4, 1);
        notificationCheckBox = (CheckBox) contentView
                .findViewById(R.id.notification);

        showFloatWindowButton = (Button) contentView.findViewById(R.id.show_float_window);
        showFloatWindowButton.setOnClickListener(new FloatWindowClickListener(this));
    }

    /**
     * Only layouts 1 to 4 are reset; animLayout0 keeps its state.
     */
    private void collapseSections() {
        animLayout1.reset();
        animLayout2.reset();
        animLayout3.reset();
        animLayout4.reset();
    }

    public void reset() {
        collapseSections();
    }

    /**
     * The forwarder reads the field on every change, so a later call takes effect without
     * reattaching anything.
     */
    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }
}
