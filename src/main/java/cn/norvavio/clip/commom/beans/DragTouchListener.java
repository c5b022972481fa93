/*
 * Turns touch events on the floating view into drag and click notifications for FloatWindow. A
 * press records where inside the view it landed, and a move of more than two pixels starts a drag
 * that follows the finger. The release reports DRAG_END after a drag and CLICKED otherwise.
 */
package cn.norvavio.clip.commom.beans;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    public static final int DRAG_START = 1;
    public static final int DRAG_END = 2;
    public static final int CLICKED = 4;
    private static final int PRESSED = 3;

    /**
     * Starts at -1, becomes PRESSED on down and DRAG_START on the first large move; the release
     * sets DRAG_END or CLICKED.
     */
    private int state;
    private Rect displayFrame;
    private float downX;
    private float downY;
    final FloatWindow owner;

    public DragTouchListener(FloatWindow cloudFloatWindow) {
        this.owner = cloudFloatWindow;
        state = -1;
        displayFrame = new Rect();
    }

    /**
     * Subtracts the press offset from the raw screen point to get the view's top-left, then
     * subtracts the visible frame origin; e.g. raw (500, 800), offset (20, 30) and frame origin
     * (0, 60) give (480, 710).
     */
    private void notifyMove(MotionEvent event, int newState) {
        int x = (int) (event.getRawX() - downX);
        int y = (int) (event.getRawY() - downY);
        int left = x - displayFrame.left;
        int top = y - displayFrame.top;
        owner.onDrag(left, top, newState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                state = PRESSED;
                downX = event.getX();
                downY = event.getY();
                owner.cloudView.getWindowVisibleDisplayFrame(displayFrame);
                // Clickable views get the down event unconsumed, so their normal click handling
                // still runs.
                consumed = !v.isClickable();
                break;
            case MotionEvent.ACTION_UP:
                consumed = state == DRAG_START;
                state = consumed ? DRAG_END : CLICKED;
                notifyMove(event, state);
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) (event.getX() - downX);
                int y = (int) (event.getY() - downY);
                if (x > 2 || x < -2 || y > 2 || y < -2) {
                    if (v instanceof DraggableView) {
                        DraggableView draggable = (DraggableView) v;
                        downX = draggable.getOffsetX();
                        downY = draggable.getOffsetY();
                    }
                    state = DRAG_START;
                    notifyMove(event, state);
                    consumed = true;
                }
                break;
        }
        return consumed;
    }

}
