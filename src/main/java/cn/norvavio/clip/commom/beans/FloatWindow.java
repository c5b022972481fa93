/*
 * Shows a FormCloud view as a free-floating system-alert window through the WindowManager and
 * moves it as the user drags it. The window's coordinates live in a WindowPosition, and
 * buildLayoutParams copies them into one reused LayoutParams object that update() pushes whenever
 * the view is attached. DragTouchListener, installed by show(), calls onDrag, which moves the
 * window and forwards gravity and drag state to the optional listener.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.util.DisplayUtil;
import cn.norvavio.clip.view.FormCloud;
import cn.norvavio.util.Logger;

import java.lang.reflect.Field;

public class FloatWindow {
    /**
     * Default mask tested against the application flags in show(); loadFloatingFlag overwrites it
     * with the value of the FLAG_SHOW_FLOATING_WINDOW field when that field exists.
     */
    private static int floatingFlag = 0x08000000;
    /**
     * 8 places the window at the right edge in initPosition and 4 at the left. initPosition runs
     * in the constructor, so a later setGravity only affects placement after reset().
     */
    private short gravity = 8;  //gravity of FloatWindow
    private boolean focusable = false;
    private WindowPosition position = new WindowPosition();
    FormCloud cloudView; //default view of FloatWindow
    private DragTouchListener touchListener;  //deal with touch event of FloatWindow
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatWindowListener listener;

    public FloatWindow(View view, boolean isFocusable) {
        // The view must be a FormCloud, or this cast throws ClassCastException; the view is made
        // focusable whatever isFocusable says.
        this.cloudView = (FormCloud) view;
        cloudView.setFocusable(true);
        cloudView.setFloatWindow(this);
        windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        touchListener = new DragTouchListener(this);
        initPosition();
        focusable = isFocusable;
    }

    /**
     * Builds the LayoutParams once and reuses them after that. Flags, soft input mode and x/y are
     * rewritten on every call, so a focusability change or a move takes effect on the next update;
     * the window token is read only on the first build.
     */
    private WindowManager.LayoutParams buildLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.token = cloudView.getWindowToken();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (!focusable) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        }
        layoutParams.x = position.x;
        layoutParams.y = position.y;
        return layoutParams;

    }

    /**
     * Returns false when the field is missing, because getDeclaredField then throws and the
     * exception is swallowed. Once the field is found, the result is true even if reading it
     * fails, which leaves floatingFlag at its earlier value.
     */
    private boolean loadFloatingFlag() {
        boolean enable = false;
        try {
            Field field = ApplicationInfo.class.getDeclaredField("FLAG_SHOW_FLOATING_WINDOW");
            if (field != null) {
                enable = true;
                field.setAccessible(true);
                floatingFlag = (Integer) field.get(ApplicationInfo.class.newInstance());
                enable = true;
            }
        } catch (Exception e) {
        }
        return enable;
    }

    public void setPosition(int left, int top) {
        if (position != null) {
            position.x = left;
            position.y = top;
        }
    }

    /**
     * DRAG_START clears the view's system clip and moves the window live, DRAG_END moves it to the
     * final spot, and CLICKED only reaches the listener.
     */
    protected void onDrag(int left, int top, int state) {
        if (state == DragTouchListener.DRAG_START) {
            cloudView.clearSystemClip();
            moveTo(left, top);
        } else if (state == DragTouchListener.DRAG_END) {
            syncPosition(left, top);
        }

        if (listener != null) {
            listener.onStateChanged(gravity, state);
        }
    }

    public void setListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    public void setGravity(short gravity) {
        this.gravity = gravity;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
        cloudView.setFocusable(this.focusable);
        cloudView.setFocusableInTouchMode(this.focusable);
    }

    public boolean isFocusable() {
        return focusable;
    }

    protected void syncPosition(int left, int top) {
        int[] location = new int[2];
        cloudView.getLocationOnScreen(location);
        moveTo(left, top);
    }

    public boolean isAttached() {
        return cloudView.getParent() != null;
    }

    public void show() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = cloudView.getContext().getPackageManager().getApplicationInfo(cloudView.getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Three outcomes: an attached view is just relaid out; if the app's flags lack any bit of
        // floatingFlag, CloudClipActivity is started with the SHOW_TIPS_DIALOG action instead;
        // otherwise the view is added. The touch listener is attached in all three cases.
        if (cloudView.getParent() != null) {
            update();
        } else if (applicationInfo != null && loadFloatingFlag() && (applicationInfo.flags & floatingFlag) != floatingFlag) {
            Intent intent = new Intent(cloudView.getContext(), CloudClipActivity.class);
            intent.putExtra("action", "SHOW_TIPS_DIALOG");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            cloudView.getContext().startActivity(intent);
        } else {
            windowManager.addView(cloudView, buildLayoutParams());
        }
        cloudView.setOnTouchListener(touchListener);
    }

    public void moveTo(int left, int top) {
        // Skips the WindowManager call when the position is unchanged; update() itself does
        // nothing while the view is detached.
        if (position.x != left || position.y != top) {
            position.x = left;
            position.y = top;
            update();
        }
    }

    public int getX() {
        return position != null ? position.x : 0;
    }

    public int getY() {
        return position != null ? position.y : 0;
    }


    public void reset() {
        initPosition();
        update();
    }

    public void update() {
        if (isAttached()) {
            Logger.info("devuser", "FloatWindow updateViewLayout");
            windowManager.updateViewLayout(cloudView, buildLayoutParams());
        }
    }

    public void locate(){
        int[] location =new int[2];
        cloudView.getLocationOnScreen(location);
        // Records the on-screen location minus DisplayUtil.getVisibleTop for the view, without
        // moving the window.
        setPosition(location[0], location[1] - DisplayUtil.getVisibleTop(cloudView));
        Logger.info("devuser", "FloatWindow locatePositon:"+location[0]+","+location[1]);
    }

    /**
     * Example on a 1080x1920 display with gravity 8: x = 1080, y = 768, height = 1900 and width =
     * 1069; any other gravity leaves x and y unchanged.
     */
    protected void initPosition() {
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        if (gravity == 8) {
            position.x = width;
            position.y = (int) (height * 0.4F);
        } else if (gravity == 4) {
            position.x = 0;
            position.y = (int) (height * 0.4F);
        }
        position.width = (int)(position.height * 0.9F);
        position.height = (int)(height * 0.99F);
        position.width = (int)(width * 0.99);
    }


    public void hide() {
        if (isAttached()) {
            windowManager.removeView(cloudView);
        }
    }
}
