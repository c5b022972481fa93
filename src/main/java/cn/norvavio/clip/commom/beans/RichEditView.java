/*
 * The clip editor's EditText. A tap (RichEditTouchListener) or a refocus (RichEditFocusRunnable)
 * brings up the soft keyboard and then runs the soft-input-shown runnable; the Back key, seen
 * before the input method takes it, runs the back-key listener.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class RichEditView extends EditText {

    private Runnable backKeyListener;
    private Runnable softInputShownRunnable;

    public RichEditView(Context context) {
        super(context);
        init();
    }

    public RichEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnTouchListener(new RichEditTouchListener(this));
    }

    /**
     * Shows the soft keyboard for this view, then runs the soft-input-shown runnable.
     */
    void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
        if (softInputShownRunnable != null) {
            softInputShownRunnable.run();
        }
    }

    public void setSoftInputShownRunnable(Runnable runnable) {
        softInputShownRunnable = runnable;
    }

    public void setOnBackKeyDownListener(Runnable listener) {
        backKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backKeyListener != null) {
            backKeyListener.run();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Draws the cursor as a plain line in the text colour instead of the theme's cursor drawable.
     */
    public void setCursorDrawableNull() {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextCursorDrawable(null);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(this, 0);
        } catch (Exception e) {
            // The theme's cursor stays.
        }
    }

    /**
     * Makes the view editable again after an edit was finished, and brings the keyboard back.
     */
    public void reset() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        post(new RichEditFocusRunnable(this));
    }
}
