/*
 * The app's dialog: a title group (icon and title, left out for HIDETITLE), a body (a view or a
 * message) and up to three buttons. Its layout is built in code; the title group carries the id
 * dialog_title_group. The buttons share one DialogButtonListener, which dismisses the dialog when
 * dismissOnClick is set and then calls the button's DialogInterface listener. The window takes the
 * light ClipDialog frame, and every view in it, a message included, is built from the caller's
 * context, as the bodies are, so all take the dark text of the app's light theme.
 */
package cn.norvavio.clip.commom.beans;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.clip.R;

public class ClipDialog extends Dialog {

    /**
     * Dismiss the dialog before a button's listener runs.
     */
    boolean dismissOnClick = true;

    View positiveButton;
    View negativeButton;
    View neutralButton;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;

    private final MessageType type;
    private final Context context;
    private final LinearLayout titleGroup;
    private final TextView titleView;
    private final FrameLayout contentFrame;
    private final LinearLayout buttonBar;
    private final DialogButtonListener buttonListener;

    public ClipDialog(Context context, MessageType type) {
        super(context, R.style.ClipDialog);
        this.type = type;
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buttonListener = new DialogButtonListener(this);

        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(280));

        titleGroup = new LinearLayout(context);
        titleGroup.setId(R.id.dialog_title_group);
        titleGroup.setOrientation(LinearLayout.HORIZONTAL);
        titleGroup.setGravity(Gravity.CENTER_VERTICAL);
        titleGroup.setPadding(pad, pad, pad, pad);
        int icon = iconFor(type);
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            // The framework's dialog icons are white for a dark frame: dark on the light one.
            iconView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            iconView.setPadding(0, 0, pad, 0);
            titleGroup.addView(iconView);
        }
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleGroup.addView(titleView);
        titleGroup.setVisibility(View.GONE);
        root.addView(titleGroup, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentFrame = new FrameLayout(context);
        contentFrame.setPadding(pad, 0, pad, 0);
        root.addView(contentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setPadding(pad, pad, pad, pad);
        positiveButton = addButton(context);
        neutralButton = addButton(context);
        negativeButton = addButton(context);
        buttonBar.setVisibility(View.GONE);
        root.addView(buttonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private static int iconFor(MessageType type) {
        if (type == MessageType.INFO) {
            return android.R.drawable.ic_dialog_info;
        }
        if (type == MessageType.ALERT || type == MessageType.ERROR) {
            return android.R.drawable.ic_dialog_alert;
        }
        return 0;
    }

    private Button addButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        button.setOnClickListener(buttonListener);
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Sets the title text; shown unless the dialog's type is HIDETITLE.
     */
    public ClipDialog setDialogTitle(int resId) {
        titleView.setText(resId);
        titleGroup.setVisibility(type == MessageType.HIDETITLE ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Puts the view in the dialog's body, in place of any earlier body.
     */
    public ClipDialog setBodyView(View view) {
        contentFrame.removeAllViews();
        if (view != null) {
            contentFrame.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /**
     * Shows a text message as the body, aligned by the given gravity.
     */
    public ClipDialog setMessage(String message, int gravity) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(gravity);
        text.setText(message);
        return setBodyView(text);
    }

    /**
     * The body's container; the body's views are found through it.
     */
    public View getContentView() {
        return contentFrame;
    }

    public ClipDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return setButton(positiveButton, textId);
    }

    public ClipDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return setButton(negativeButton, textId);
    }

    public ClipDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        neutralListener = listener;
        return setButton(neutralButton, textId);
    }

    private ClipDialog setButton(View button, int textId) {
        ((Button) button).setText(textId);
        button.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Readies the window before it is shown: the dialog takes most of the screen's width.
     */
    public void prepare() {
        Window window = getWindow();
        if (window != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            window.setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
