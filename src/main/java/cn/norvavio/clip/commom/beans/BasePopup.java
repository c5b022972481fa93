/*
 * Wraps a PopupWindow bound to an anchor view. show() prepares a wrap-content, focusable,
 * outside-touchable window and leaves the actual placement to subclasses; when the context is an
 * ActivityController, it also registers an auto-dismiss listener. Static state shared by all
 * instances lets shouldShow turn a repeat tap on the same anchor into a close, and onDismiss
 * undoes the registration and notifies the caller's listener.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.norvavio.clip.ActivityController;

public class BasePopup implements PopupWindow.OnDismissListener {

    protected final WindowManager windowManager;
    protected final View anchor;
    protected final PopupWindow popup;
    private View contentView;
    private Drawable background = null;
    private PopupWindow.OnDismissListener dismissListener;
    boolean dismissOnBack = true;
    /**
     * Created on the first show and then reused; added to the ActivityController on each show and
     * removed after dismissal by RemoveListenerRunnable.
     */
    AutoDismissListener activityListener;

    static int lastAnchorId;
    static boolean wasShowing;
    Context context;

    public BasePopup(View anchor) {
        this.anchor = anchor;
        context = anchor.getContext();
        popup = new PopupWindow(anchor.getContext());
        popup.setTouchInterceptor(new PopupTouchInterceptor(this, anchor));
        popup.setOnDismissListener(this);

        windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Runs from the base constructor, so an override in a subclass executes before that
        // subclass's own field initializers have run.
        initView();
    }

    public static void setWasShowing(boolean wasShowing) {
        // Only a false argument changes the flag; passing true leaves it as it was.
        if (!wasShowing) {
            BasePopup.wasShowing = false;
        }
    }

    public void updatePosition(int x, int y, int width, int height) {
        popup.update(x, y, width, height);
    }

    public void setContent(View root) {
        this.contentView = root;
        popup.setContentView(root);
    }

    /**
     * Sets a listener to be called when the window is dismissed.
     */
    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Returns false when the popup was last shown for the same anchor and is still marked as
     * showing; records the current anchor either way.
     */
    public boolean shouldShow() {
        // Example: after a show from anchor id 5, a second call for id 5 returns false and clears
        // wasShowing, so a third call returns true again; a different id always returns true.
        boolean shouldShow = lastAnchorId != anchor.getId() || !wasShowing;
        lastAnchorId = anchor.getId();
        wasShowing = shouldShow;
        return shouldShow;
    }

    protected void initView() {

    }

    public void setDismissOnBack(boolean val) {
        dismissOnBack = val;
    }

    /**
     * If you want to do any thing before show, you should override this method
     */
    protected void onPrepare() {

    }

    protected void show() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onPrepare();

        if (background == null) {
            popup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popup.setBackgroundDrawable(background);
        }

        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        popup.setContentView(contentView);

        if (context instanceof ActivityController) {
            if (activityListener == null) {
                activityListener = new AutoDismissListener(this);
            }
            ((ActivityController) context).addListener(activityListener);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    @Override
    public void onDismiss() {
        BasePopup.setWasShowing(false);
        // The removal is posted to the anchor's queue, so it runs after this dismiss callback
        // returns rather than during it.
        anchor.post(new RemoveListenerRunnable(this));

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
