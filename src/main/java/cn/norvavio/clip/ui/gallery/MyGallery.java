/*
 * Shows adapter items in a horizontal strip that wraps around and keeps the selected item centred.
 * A layout pass places the selected view in the middle, then fills rightward and leftward with
 * views from the recycler or the adapter, and wraps positions modulo the item count. Touch
 * gestures reach the GestureDetector callbacks, which move children through trackMotionScroll: it
 * offsets them, detaches those far off screen, refills the gap and picks the child nearest the
 * centre again. Taps, key presses and flings animate back to a centred child through the
 * FlingRunnable scroller. firstPosition (the adapter position of child 0),
 * selectedPosition/selectedView and canScrollFreely with min/maxSelectable are shared by every
 * fill. A set pendingPosition, reverseLayout or scrollingBack makes isTrackingMotion true, which
 * blocks touches and layout.
 */
package cn.norvavio.clip.ui.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import cn.norvavio.util.Logger;
import cn.norvavio.clip.util.DisplayUtil;

/**
 * A view that shows items in a center-locked, horizontally scrolling
 * collection.
 */
public class MyGallery extends MyAbsSpinner implements GestureDetector.OnGestureListener {

    /**
     * Gap in pixels between the edges of neighbouring children; the fills add it between views and
     * detachOffScreenChildren adds it to its thresholds.
     */
    private int spacing = 0;
    /**
     * Duration of the transition animation, in milliseconds.
     */
    int animationDuration = 400;
    /**
     * Helper for detecting touch gestures.
     */
    private GestureDetector gestureDetector;
    /**
     * The position of the item that received the user's down touch.
     */
    int pressedPosition;

    /**
     * Animates re-centring: scrollToChild and scrollIntoSlots call fling, scrollToPosition calls
     * startFling, onDown stops it, and onTouchUp re-centres only once its inner scroller has
     * finished.
     */
    private FlingRunnable scroller = new FlingRunnable(this);

    /**
     * Gravity for aligning views vertically.
     */
    private int gravity;
    /**
     * Set when a fill starts without any children.
     */
    boolean needsRefill;
    /**
     * The selected view at the moment.
     */
    private View selectedView;
    /**
     * If true, selection change callbacks are held back until the movement
     * has finished.
     */
    boolean selectionPending;
    /**
     * The currently pressed View.
     */
    private View pressedView;
    /**
     * If true, the center or enter key went down on this Gallery and the
     * matching up event has not arrived yet.
     */
    private boolean centerKeyDown;

    /**
     * Run by onTouchUp after a touch ends while no fling is running.
     */
    private Runnable keyupCallback;

    /**
     * Built by showContextMenuForPosition and handed out by getContextMenuInfo, so it describes
     * the most recent long press.
     */
    private GalleryContextMenuInfo contextMenuInfo;

    /**
     * Set by onDown and cleared by the first onScroll, so pendingRunnable is posted only once per
     * gesture.
     */
    private boolean touchDown;
    /**
     * leftBound and rightBound are reset to 0 by layoutChildren and only widened when a recycled
     * view is reused.
     */
    private int leftBound;
    private int rightBound;
    /**
     * Posted 250 ms after the first scroll of a gesture when callbackDuringFling is false; onFling
     * removes it again.
     */
    private Runnable pendingRunnable = new UnlockRunnable(this);
    private boolean callbackDuringFling = true;
    private boolean callbackOnUnselectedItemClick = true;
    /**
     * -1 means unset. Any other value swallows all touches, skips layout, and is the stop position
     * passed to trackMotionScroll; the fills shift it by one for each child added.
     */
    int pendingPosition = -1;
    boolean pendingActive = false;
    /**
     * reverseLayout and scrollingBack also count as tracking in isTrackingMotion;
     * trackMotionScroll runs an extra detach and right fill while scrollingBack is set.
     */
    boolean reverseLayout = false;
    boolean scrollingBack = false;
    private float unselectedAlpha;
    /**
     * -1 until layoutChildren sets them to 0 and itemCount-1; they bound the fills and
     * moveSelectionLeft/Right only while canScrollFreely is false.
     */
    private int maxSelectable = -1;
    private int minSelectable = -1;

    /**
     * False when there are three or fewer items, or when all items fit without overflowing; the
     * fills then stop at the selectable bounds instead of the gallery edges.
     */
    private boolean canScrollFreely = true;
    /**
     * Both animations default to the platform fade in and fade out and can be replaced through
     * their setters.
     */
    private Animation insertShowAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
    private Animation deleteDisappearAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

    @Override
    int getMeasuredChildHeight(View child) {
        // Returns the raw measured height, with no padding added.
        return child.getMeasuredHeight();
    }

    public MyGallery(Context context) {
        this(context, null);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Long press is enabled so that onLongPress fires and can open the context menu.
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);

        setGravity(Gravity.CENTER_VERTICAL);
        setAnimationDuration(300);
        setSpacing(30);
        setUnselectedAlpha(0.6f);
        // Makes the framework call getChildStaticTransformation for each child as it is drawn.
        setStaticTransformationsEnabled(true);
        setAnimationCacheEnabled(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.
     * LayoutParams)
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type is rejected, and generateLayoutParams(ViewGroup.LayoutParams)
        // converts it instead.
        return p instanceof LayoutParams;
    }

    /**
     * The three scroll metrics are in item units: extent 1, offset selectedPosition, range
     * itemCount. With 10 items and item 4 selected, the thumb covers a tenth of the track,
     * starting four tenths along.
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        // Only 1 item is considered to be selected
        return 1;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        // Current scroll position is the same as the selected position
        return selectedPosition;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Scroll range is the same as the item count
        return itemCount;
    }

    /**
     * Makes sure the hardware-canvas check in dispatchDraw runs only on the first draw.
     */
    private boolean dispatchedDraw = false;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!dispatchedDraw) {
            // When the first draw goes to a hardware-accelerated canvas, the view is moved to a
            // software layer once.
            if (DisplayUtil.isCanvasHardwareAccelerated(canvas)) {
                DisplayUtil.setSoftwareLayer(this, null);
            }
            // Only check once.
            dispatchedDraw = true;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Dispatches key events straight to this view's own key handlers.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyEvent.dispatch calls this view's own onKeyDown/onKeyUp, so the focused child never
        // receives the key through the usual ViewGroup path.
        return event.dispatch(this, null, null);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Show the pressed state on the selected child
        if (selectedView != null) {
            // Only the selected child shows the pressed state; the other children are left alone.
            selectedView.setPressed(pressed);
        }
    }

    /**
     * Left empty, so selection state is never pushed down to the children.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.info("MyGallery", "dispatchTouchEvent ev:" + ev.getAction());
        // While a pending position is set, every touch event is consumed and dropped, so users
        // cannot interrupt that movement.
        if (pendingPosition != -1) return true;
        return super.dispatchTouchEvent(ev);
    }

    void trackScrollDelta(int deltaX) {
        // Uses pendingPosition as the stop index and pendingActive as the reverse flag.
        trackMotionScroll(pendingPosition, pendingActive, deltaX);
    }

    @Override
    protected int normalizeFirstPosition() {
        // Wraps firstPosition into range and stores it; with 5 items, -1 becomes 4. Callers that
        // use the return value rely on this side effect too.
        firstPosition = wrapPosition(firstPosition);
        return firstPosition;
    }

    public boolean scrollToChild(int childIndex) {
        View view = getChildAt(childIndex);
        Logger.info("MyGallery", "scrollToChild");
        if (view != null) {
            // childIndex is not an adapter position. With a 1000 px gallery and no padding,
            // a child centred at 800 gives -300, a fling 300 px to the left.
            int distance = getCenterOfGallery() - getViewCenter(view);
            scroller.fling(distance);
            return true;
        }
        return false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        /*
         * Gallery expects Gallery.LayoutParams.
         */
        return new MyGallery.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MyGallery.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected child's index in the child list; it is negative when the selection sits
        // before child 0.
        int selectedIndex = selectedPosition - normalizeFirstPosition();

        // The selected child is drawn last so that it lies on top
        if (selectedIndex >= 0) {
            // The selected index is moved to the last draw slot and later indices shift up by one.
            // With 5 children and index 2, the order is 0, 1, 3, 4, 2.
            if (i == childCount - 1) {
                return selectedIndex;
            } else if (i >= selectedIndex) {
                return i + 1;
            }
        }
        return i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Every child reports a static transformation, but t is left unchanged.
        return true;
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    void selectionChanged() {
        Logger.info("MyGallery", "selectionChanged");
        // While a selection is pending, the callback is held back; onFinishedMovement delivers it
        // when the movement ends.
        if (!selectionPending) {
            super.selectionChanged();
        }
    }

    /**
     * Figure out vertical placement based on the gravity
     * 
     * @param child Child to place
     * @return Where the top of the child should be
     */
    private int calculateTop(View child, boolean duringLayout) {
        Logger.info("MyGallery", "calculateTop");

        // During layout the real sizes are not set yet, so measured sizes are used. Example:
        // height 400, padding 10 top and 10 bottom, child 100, so the space left is 280 and
        // CENTER_VERTICAL gives a top of 10+140=150.
        int myHeight = duringLayout ? getMeasuredHeight() : getHeight();
        int childHeight = duringLayout ? child.getMeasuredHeight() : child.getHeight();

        int childTop = 0;

        // A gravity other than the three handled values leaves the top at 0.
        switch (gravity) {
            case Gravity.TOP:
                childTop = spinnerPadding.top;
                break;
            case Gravity.CENTER_VERTICAL:
                int availableSpace = myHeight - spinnerPadding.bottom
                        - spinnerPadding.top - childHeight;
                childTop = spinnerPadding.top + (availableSpace / 2);
                break;
            case Gravity.BOTTOM:
                childTop = myHeight - spinnerPadding.bottom - childHeight;
                break;
        }
        return childTop;
    }

    private View makeAndAddView(int position, int offset, int x, boolean fromLeft) {
        Logger.info("MyGallery", "makeAndAddView  " + getChildCount());

        // Recycled views are reused only when the data has not changed; otherwise their positions
        // may hold other items.
        if (!dataChanged) {
            View child = recycler.get(position);
            if (child != null) {
                // Can reuse an existing view
                int left = child.getLeft();

                // Remember left and right edges of where views have been
                // placed
                rightBound = Math.max(rightBound, left + child.getMeasuredWidth());
                // The bounds are widened from the recycled view's old left edge before setUpChild
                // moves it.
                leftBound = Math.min(leftBound, left);

                // Position the view
                setUpChild(child, offset, x, fromLeft);

                return child;
            }
        }

        // Nothing found in the recycler -- ask the adapter for a view
        View child = adapter.getView(position, null, this);

        // Position the view
        setUpChild(child, offset, x, fromLeft);

        return child;
    }

    private void measureAndLayoutChild(
            View child,
            int viewPosition,
            int x, int xImpl,
            boolean fromLeft) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        }

        // The index passed by setUpChild is -1 (append) when filling rightward and 0 (prepend)
        // when filling leftward, so child order always matches left-to-right screen order.
        addViewInLayout(child, viewPosition, lp);

        Logger.info("MyGallery", child + " setUpChild window focus = " + child.hasWindowFocus());

        // Children are measured against the gallery's stored measure specs, minus the spinner
        // padding on that axis.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                spinnerPadding.top + spinnerPadding.bottom, lp.height);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                spinnerPadding.left + spinnerPadding.right, lp.width);

        child.measure(childWidthSpec, childHeightSpec);

        int childTop = calculateTop(child, true);
        int childBottom = childTop + child.getMeasuredHeight();

        int width = child.getMeasuredWidth();
        int childLeft;
        int childRight;

        // xImpl is the left edge when filling rightward and the right edge when filling leftward.
        // Example: xImpl 500, width 200, fromLeft false gives 300..500.
        if (fromLeft) {
            childLeft = xImpl;
            childRight = xImpl + width;
        } else {
            childLeft = xImpl - width;
            childRight = xImpl;
        }
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    private void setUpChild(
            View child,
            int shiftDirection,
            int x, boolean fromLeft) {
        Logger.info("MyGallery", "setUpChild  " + getChildCount());

        // The x argument becomes xImpl below, the edge that the child is placed against.
        measureAndLayoutChild(child,
                fromLeft ? -1 : 0,
                shiftDirection,
                x, fromLeft);
    }

    private void detachOffScreenChildren(boolean toLeft) {
        Logger.info("MyGallery", "detachOffScreenChildren");

        // When the content moves left, children are walked from index 0 until the first child that
        // still reaches the left padding; otherwise they are walked from the last child back.
        int numChildren = getChildCount();
        int firstPosition = this.normalizeFirstPosition();
        int start = 0;
        int count = 0;

        int spacing = this.spacing;

        if (toLeft) {
            int rightEdge = getChildAt(numChildren - 1).getRight() + spacing;
            int galleryLeft = getPaddingLeft();

            // Find the first child that we need to keep
            for (int i = 0; i < numChildren; i++) {
                int childStart = getChildAt(i).getLeft();

                // gap is the distance from this child's left edge to the last child's right edge
                // plus spacing, which is how much content would stay.
                int gap = rightEdge - childStart;
                if (getChildAt(i).getRight() >= galleryLeft) {
                    break;
                }
                View view = getChildAt(i);
                // A fully hidden child is recycled only if the rest still spans more than
                // width+spacing+its width and there are more than 3 items. Example: width 1000,
                // spacing 30, child 300 needs a gap over 1330.
                if (gap > getWidth() + spacing + view.getWidth() && getItemCount() > 3) {
                    canScrollFreely = true;
                    count++;
                    // Hand the view over to be recycled
                    recycler.put(firstPosition + i, view);
                }

            }
        } else {
            int galleryRight = getWidth() - getPaddingRight();

            // Find the last child that we need to keep
            int left = getChildAt(0).getLeft();

            for (int i = numChildren - 1; i >= 0; i--) {
                // 获取当前View的右边到Gallery剩余的宽度
                int gap = getChildAt(i).getRight() + spacing - left;
                if (getChildAt(i).getLeft() <= galleryRight) {
                    break;
                }
                View view = getChildAt(i);
                // 当拖动间距大于当前view的宽度时，回收当前的view
                if (gap > getWidth() + spacing + view.getWidth() && getItemCount() > 3) {
                    canScrollFreely = true;
                    // Walking backwards, start ends on the lowest recycled index, so the detached
                    // run begins there.
                    start = i;
                    count++;
                    recycler.put(firstPosition + i, view);
                }

            }
        }

        // When the content moves left, start stays 0, so the first count children are detached.
        this.detachViewsFromParent(start, count);

        if (toLeft) {
            // Children were removed from the front, so the adapter position of child 0 moves
            // forward by the number removed.
            this.firstPosition += count;
        }
    }

    private boolean isScrollRight(MotionEvent e1, MotionEvent e2) {
        // True when the finger ended to the right of where it started; equal x counts as leftward.
        if (e2.getX() > e1.getX()) {
            return true;
        } else {
            return false;
        }
    }

    private void offsetChildrenLeftAndRight(
            int stopPosition,
            boolean reverseLayout,
            int offset) {

        // A stop position of -1 or less moves every child.
        if (stopPosition <= -1) {
            offsetAllChildren(offset);
            return;
        }

        Logger.info("MyGallery2",
                "offsetChildrenLeftAndRight "
                        + "position = "
                        + stopPosition
                        + " reverse = "
                        + reverseLayout
                        + " offset = "
                        + offset);

        // In reverse mode, children from the stop index (clamped to the last child) down to 0
        // move. When the field reverseLayout is false, the walk starts one index higher, but never
        // past the last child.
        if (reverseLayout) {
            if (stopPosition > getChildCount() - 1) stopPosition = getChildCount() - 1;

            if (this.reverseLayout) {
                for (int i = stopPosition; i >= 0; --i) {
                    getChildAt(i).offsetLeftAndRight(offset);
                }
            } else {
                for (int i = Math.min(stopPosition + 1, getChildCount() - 1); i >= 0; --i) {
                    getChildAt(i).offsetLeftAndRight(offset);
                }
            }
        } else {
            // Otherwise only children after the stop index move. With 5 children and stop 1,
            // children 2, 3 and 4 shift and children 0 and 1 stay.
            for (int i = stopPosition + 1; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(offset);
            }
        }

    }

    /**
     * Get the center of the Gallery.
     * 
     * @return The center of the Gallery.
     */
    private int getCenterOfGallery() {
        // The centre of the padded content area; width 1000 with padding 20 left and 40 right
        // gives 940/2+20=490.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private static int getViewCenter(View view) {
        // Centre in the parent's coordinates, comparable with getCenterOfGallery.
        return view.getLeft() + view.getWidth() / 2;
    }

    private void setPressedView(View view) {
        if (view != null) {
            // Presses the given view, when there is one, and the gallery itself.
            view.setPressed(true);
        }
        setPressed(true);
    }

    final void clearPressedState() {
        // Clears the pressed state of every child, not only pressedView, and then of the gallery.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    private void offsetAllChildren(int flatDelta) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).offsetLeftAndRight(flatDelta);
        }
    }

    private int wrapPosition(int pos) {
        // Wraps only values from -itemCount up. With 5 items, -1 gives 4 and 7 gives 2, while -6
        // stays negative because of Java's remainder sign; an empty adapter gives 0.
        return getItemCount() <= 0 ? 0 : (pos + getItemCount()) % getItemCount();
    }

    /**
     * Scrolls the selected view back to the center of the Gallery.
     */
    final void scrollIntoSlots() {
        Logger.info("MyGallery", "scrollIntoSlots");
        // With no children or no selected view there is nothing to centre.
        if (getChildCount() == 0 || selectedView == null) {
            return;
        }

        int selectedCenter = getViewCenter(selectedView);
        int scrollAmount = getCenterOfGallery() - selectedCenter;
        if (scrollAmount != 0) {
            scroller.fling(scrollAmount);
        } else {
            // The view is already centred, so no fling will run; the movement is finished at once
            // so that a held selection callback still fires.
            onFinishedMovement();
        }
    }

    private void onFinishedMovement() {
        Logger.info("MyGallery", "onFinishedMovement");
        // Delivers a selection change that was held back during the movement, exactly once.
        if (selectionPending) {
            selectionPending = false;
            super.selectionChanged();
        }

        invalidate();
    }

    private void setSelectionToCenterChild() {
        Logger.info("MyGallery", "setSelectionToCenterChild");
        View selView = selectedView;
        if (selectedView == null) return;
        int galleryCenter = getCenterOfGallery();
        int closestIndex = 0;
        // 当View的左边的坐标大于父容器的中心位置或者View的右边比中心位置小，找出离中心最近的一个View的index
        if (selView.getLeft() <= galleryCenter && selView.getRight() >= galleryCenter) return;
        int closestEdgeDistance = Integer.MAX_VALUE;
        // The scan runs from the last child back; a child covering the centre wins at once.
        // Otherwise the nearest edge wins, and because the comparison is strict, ties go to the
        // higher index.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getLeft() <= galleryCenter && child.getRight() >= galleryCenter) {
                // Found a view whose bounds intersect galleryCenter
                closestIndex = i;
                break;
            } else {
                // Find the closest edge to the center of gallery
                int childClosestEdgeDistance = Math.min(
                        Math.abs(child.getLeft() - galleryCenter),
                        Math.abs(child.getRight() - galleryCenter));
                if (childClosestEdgeDistance < closestEdgeDistance) {
                    closestEdgeDistance = childClosestEdgeDistance;
                    closestIndex = i;
                }
            }
        }
        // Turns the child index back into a wrapped adapter position; 10 items, firstPosition 8
        // and index 3 give 11 % 10 = 1.
        int newPos = (closestIndex + normalizeFirstPosition() + getItemCount()) % getItemCount();
        if (newPos != selectedPosition) {
            setSelectedPosition(newPos);
            setNextSelectedPositionInt(newPos);
            checkSelectionChanged();
        }
    }

    private void fillToGalleryLeft() {
        Logger.info("MyGallery", "fillToGalleryLeft  " + getChildCount());

        int itemSpacing = spacing;
        int galleryLeft = (int) getPaddingLeft();
        // Holds the item count, not the child count; the wrap below uses it.
        int numChildren = itemCount;

        // Set state for initial iteration
        View prevIterationView = getChildAt(0);
        int curPosition;
        int curRightEdge;

        if (prevIterationView != null) {
            // The next view goes one item before child 0, one spacing to the left of its left
            // edge.
            curPosition = wrapPosition(normalizeFirstPosition() - 1);
            curRightEdge = prevIterationView.getLeft() - itemSpacing;
        } else {
            // No children available!
            curPosition = 0;
            // With no children, filling starts at item 0 against the right padding edge and
            // needsRefill is set.
            curRightEdge = getRight() - getLeft() - getPaddingRight();

            needsRefill = true;
        }

        while (true) {
            // Stops once every item has a child, so no item is shown twice.
            if (getChildCount() >= getItemCount()) break;
            // Wraps a position that stepped below 0, so -1 becomes the last item.
            curPosition = (curPosition + numChildren) % numChildren;
            if (!canScrollFreely) {
                // In bounded mode, filling stops just before minSelectable; with min 0 and 3 items
                // it stops on position 2 and does not wrap.
                if (minSelectable != -1
                        && curPosition == wrapPosition(minSelectable - 1))
                    break;

            } else {
                if (curRightEdge <= galleryLeft) {
                    // Don't run off the left edge
                    break;
                }
            }
            prevIterationView = makeAndAddView(curPosition,
                    curPosition - selectedPosition,
                    curRightEdge,
                    false);
            // Each view added on the left becomes the new child 0, so firstPosition follows it.
            firstPosition = curPosition;
            curRightEdge = prevIterationView.getLeft() - itemSpacing;
            // Set state for next iteration
            curPosition--;

            if (pendingPosition != -1) {
                if (!pendingActive) {
                    // Prepending shifts every child index up by one, so a pending stop index is
                    // moved with it.
                    pendingPosition += 1;
                }
            }
        }
    }

    private void fillToGalleryRight() {
        Logger.info("MyGallery", "fillToGalleryRight  " + getChildCount());
            int itemSpacing = spacing;
        int galleryRight = getRight() - getLeft() - getPaddingRight();
        int numChildren = itemCount;

        // Set state for initial iteration
        View prevIterationView = getChildAt(getChildCount() - 1);
        int curPosition;
        int curLeftEdge;

        if (prevIterationView != null) {
            // The next position follows the last child: firstPosition plus the child count,
            // wrapped.
            curPosition = wrapPosition(getChildCount() + normalizeFirstPosition());
            curLeftEdge = prevIterationView.getRight() + itemSpacing;
        } else {
            // With no children, filling starts at the last item against the left padding, and
            // firstPosition is set to match.
            curPosition = itemCount - 1;
            firstPosition = curPosition;
            curLeftEdge = getPaddingLeft();
            needsRefill = true;
        }

        while (true) {
            if (getChildCount() >= getItemCount()) break;
            curPosition = (curPosition + numChildren) % numChildren;
            if (!canScrollFreely) {
                // In bounded mode, filling stops just after maxSelectable; with 3 items and max 2
                // it stops when the position wraps to 0.
                if (nextSelectedPosition != -1
                        && curPosition == wrapPosition(maxSelectable + 1))
                    break;

            } else {
                if (curLeftEdge >= galleryRight) {
                    // Don't run off the right edge
                    break;
                }
            }

            prevIterationView = makeAndAddView(
                    curPosition,
                    curPosition
                            - selectedPosition,
                    curLeftEdge, true);
            // The next view starts one spacing after this one's right edge.
            curLeftEdge = prevIterationView.getRight() + itemSpacing;
            // Set state for next iteration
            curPosition++;

            if (scrollingBack) {
                if (pendingPosition != -1 && !pendingActive) {
                    // While scrolling back, each child appended on the right moves a pending stop
                    // index down by one.
                    pendingPosition -= 1;
                }
            }
        }
    }

    /**
     * Scroll the children by the given number of pixels, recycles the
     * children that left the Gallery and fills up the free space.
     * 
     * @param stopPosition
     * @param deltaX Number of pixels to scroll by.
     */
    synchronized void trackMotionScroll(
            int stopPosition,
            boolean reverseLayout,
            int deltaX) {

        Logger.info("MyGallery",
                "trackMotionScroll "
                        + "deltaX = "
                        + deltaX
                        + " stopPosition = "
                        + stopPosition
                        + " reverse = "
                        + reverseLayout);

        // Nothing to move when there are no children or the delta is zero.
        if (getChildCount() == 0 || deltaX == 0) {
            return;
        }

        // A negative delta moves the content left, which opens space on the right.
        boolean toLeft = deltaX < 0;
        offsetChildrenLeftAndRight(stopPosition, reverseLayout, deltaX);
        // Children are not detached while the reverse flag is set.
        if (!reverseLayout) {
            detachOffScreenChildren(toLeft);
        }

        if (toLeft) {
            // Load more items from the right
            fillToGalleryRight();
        } else {
            // Load more items from the left
            fillToGalleryLeft();
        }

        // While scrolling back, a second detach pass runs on the opposite side, followed by
        // another fill on the right.
        if (scrollingBack) {
            detachOffScreenChildren(!toLeft);
            fillToGalleryRight();
        }

        // Clear unused views
        recycler.clear();

        // While tracking, the selection is left alone; otherwise it follows the child nearest the
        // centre.
        if (!isTrackingMotion()) {
            // Reset the selected view to the center of the screen after a
            // fling has completed
            setSelectionToCenterChild();
        }
        invalidate();
    }

    protected boolean scrollToPosition(int position) {
        // The step count is the distance between the selected index and the target, whichever side
        // the target is on.
        int delta = Math.abs(getSelectedIndex() - position);

        if (delta != 0) {
            View view = getSelectedView();
            if (view != null) {
                // Assumes all items share the selected view's width. Width 300, spacing 30 and 2
                // steps give 660 px.
                int distance = (view.getWidth() + spacing) * delta;
                Logger.info("MyGallery", "scrollToChild");
                if (distance > 0) {
                    // A later target flings leftward and an earlier one rightward, at 400 ms per
                    // step, so 2 steps take 800 ms.
                    scroller.startFling(position > getSelectedIndex() ? -distance : distance, null,
                            delta * 400);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    void layoutChildren(int stopPosition, boolean reverseLayout) {
        Logger.info("MyGallery", "layout  " + getChildCount());

        // No layout while a tracked movement is running, so it cannot reset the children in the
        // middle of it.
        if (isTrackingMotion()) return;
        int childrenLeft = spinnerPadding.left;

        int childrenWidth = getRight()
                - getLeft() - spinnerPadding.left - spinnerPadding.right;

        if (dataChanged) {
            handleDataChanged();
        }

        // Handle an empty gallery by removing all views.
        if (itemCount == 0) {
            // An empty adapter removes all views and skips the rest.
            handleEmpty();
            return;
        }

        // Update to the new selected position.
        if (nextSelectedPosition >= 0) {
            // A requested selection is adopted before any child is placed.
            setSelectedPosition(nextSelectedPosition);
        }

        // With three or fewer items, the strip does not wrap freely and selection is bounded to
        // 0..itemCount-1.
        if (getItemCount() <= 3) {
            minSelectable = 0;
            maxSelectable = getItemCount() - 1;

            canScrollFreely = false;
        } else {
            canScrollFreely = true;
        }

        // When all items are already shown, free scrolling is only kept if
        // they are wide enough to overflow the Gallery.
        if (canScrollFreely && getChildCount() > 0 && getChildCount() == getItemCount()) {
            minSelectable = 0;
            maxSelectable = getItemCount() - 1;

            int b = getChildAt(getChildCount() - 1).getRight();
            int t = getChildAt(0).getLeft();

            // Free scrolling stays on only if the shown children span at least width+spacing+the
            // first child's width. With width 1000, spacing 30 and a 300 px first child, 1330 px
            // is needed.
            if ((b - t) < getWidth() + spacing + getChildAt(0).getWidth()) {
                canScrollFreely = false;
            }
        }

        int selectedOffset;

        int selectedParentCenter = childrenLeft + childrenWidth / 2;

        // Every child is handed to the recycler before being detached, so the fills below can
        // reuse them.
        recycleAllViews();

        detachAllViewsFromParent();

        rightBound = 0;
        leftBound = 0;
        // The selected view is the first child placed, so it also starts as child 0.
        firstPosition = selectedPosition;

        // Laid out at x 0, then shifted so its centre is on the content centre. Content width 1000
        // and a 200 px view give an offset of 400, so it spans 400..600.
        View sel = makeAndAddView(selectedPosition, 0, 0, true);
        // Put the selected child in the center
        selectedOffset = selectedParentCenter - sel.getWidth() / 2;
        sel.offsetLeftAndRight(selectedOffset);

        // Right is filled before left; each view prepended on the left updates firstPosition.
        fillToGalleryRight();
        fillToGalleryLeft();

        // Flush any cached views that did not get reused above
        recycler.clear();

        invalidate();
        checkSelectionChanged();

        // The data is now in sync, and the next selection equals the current one.
        dataChanged = false;
        needsSync = false;
        setNextSelectedPositionInt(selectedPosition);

        updateSelectedItemMetadata();
    }

    @Override
    void setSelectedPosition(int position) {
        // selectedView has to follow every position change, or centring and key handling would use
        // a stale view.
        super.setSelectedPosition(position);

        // Updates any metadata we keep about the selected item.
        updateSelectedItemMetadata();
    }

    private void updateSelectedItemMetadata() {
        if (getItemCount() > 0) {
            View oldSelectedView = selectedView;
            // Wrapped child index of the selection; 10 items, firstPosition 8 and selection 1 give
            // wrap(-7) = 3. If that child does not exist, selectedView becomes null.
            int index = wrapPosition(selectedPosition - normalizeFirstPosition());
            View child = selectedView = getChildAt(index);

            if (child != null) {
                Logger.info("MyGallery",
                        "updateSelectedItemMetadata "
                                + child
                                + " focus = "
                                + child.hasFocus() + " windowFocus = "
                                + child.hasWindowFocus());
                Logger.info("MyGallery", "updateSelectedItemMetadata focusView = " + getFocusedChild());
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // A new touch stops any running fling.
        scroller.stop(false);
        pressedPosition = pointToPosition((int) e.getX(), (int) e.getY());
        if (pressedPosition >= 0) {
            // The adapter position from pointToPosition is turned into a child index by
            // subtracting firstPosition.
            pressedView = getChildAt(pressedPosition - normalizeFirstPosition());
            pressedView.setPressed(true);
        }

        touchDown = true;
        // Returns true so the detector keeps delivering the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!callbackDuringFling) {
            // With deferred callbacks, the pending runnable is cancelled and the selection is held
            // back until the movement finishes.
            removeCallbacks(pendingRunnable);
            // Hold back selection changes until the movement has finished
            if (!selectionPending) {
                selectionPending = true;
            }
        }
        int[] location = new int[2];

        View view = getSelectedView();

        if (view != null) {
            view.getLocationOnScreen(location);
            Logger.info("MyGallery", "alex "
                    + "selectedView.getWidth():" + view.getWidth()
                    + " location[0]:" + location[0]
                    + " getCenterOfGallery(): " + getCenterOfGallery()
                    + " e1, e2:" + e1.getX() + "," + e2.getX());

            // The velocity is ignored; at most one item is stepped. The selected view's screen
            // left plus a third of its width is compared with the centre. With centre 500, width
            // 300 and left 420, 520 ≥ 500, so a rightward swipe moves left.
            if (isScrollRight(e1, e2) && view.getWidth() / 3 + location[0] >= getCenterOfGallery()) {
                moveSelectionLeft();
            } else if (!isScrollRight(e1, e2) && view.getWidth() / 3 + location[0] < getCenterOfGallery()) {
                moveSelectionRight();
            }
        }

        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && selectedView != null) {
            // Focus received by the gallery is passed on to the selected child.
            selectedView.requestFocus(direction);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children lose touch events only while a tracked movement runs.
        return isTrackingMotion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // The navigation sound plays only when the selection actually moved.
                if (moveSelectionLeft()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moveSelectionRight()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Remembers the down so that onKeyUp clicks only after a matching press.
                centerKeyDown = true;
                // fall through to the default handling
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    /**
     * Handles clicking
     * 
     * @see android.view.View#onKeyUp
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                // A click needs a prior down on this gallery and at least one item. The press
                // stays visible until ClearPressedRunnable runs, after the system pressed-state
                // duration.
                if (centerKeyDown && itemCount > 0) {
                    setPressedView(selectedView);
                    postDelayed(new ClearPressedRunnable(this), ViewConfiguration.getPressedStateDuration());
                    performItemClick(
                            getChildAt(selectedPosition - normalizeFirstPosition()),
                            selectedPosition,
                            adapter.getItemId(selectedPosition));
                }
                centerKeyDown = false;
                // Center and enter ups are always consumed, even without a matching down.
                handled = true;
                break;
            }
        }

        if (handled) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.info("MyGallery", "onLayout  " + getChildCount());
        // inLayout is set only while layoutChildren runs.
        inLayout = true;
        layoutChildren(0, false);
        inLayout = false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press that started outside every item does nothing.
        if (pressedPosition < 0) {
            return;
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        long id = getItemIdAtPosition(wrapPosition(pressedPosition));
        showContextMenuForPosition(pressedView, pressedPosition, id);
    }

    private boolean showContextMenuForPosition(View view, int position, long id) {
        boolean handled = false;

        // The long-click listener gets pressedView and the wrapped pressedPosition, not the view
        // and position arguments; a listener that returns true stops the context menu.
        if (onItemLongClickListener != null && pressedView != null
                && onItemLongClickListener.onItemLongClick(this, pressedView, wrapPosition(pressedPosition),
                        id)) {
            handled = true;
        }
        if (!handled) {
            // The menu info is stored before the menu is requested, so getContextMenuInfo can
            // return it while the menu is being built.
            contextMenuInfo = new GalleryContextMenuInfo(view, position, id);
            handled = super.showContextMenuForChild(this);
        }
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The parent may not intercept, so it cannot take the horizontal drag away.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (!callbackDuringFling) {
            // Set selectionPending so selectionChanged() will be called
            // after all scrolling is finished.
            if (touchDown) {
                // Only the first scroll event of a gesture marks the selection as pending and
                // posts the unlock runnable.
                if (!selectionPending) {
                    selectionPending = true;
                }
                postDelayed(pendingRunnable, 250);
            }
        } else if (selectionPending) {
            // With callbacks allowed during movement, a leftover pending flag is cleared.
            selectionPending = false;
        }

        // distanceX is the previous x minus the current x, so it is negated. A finger moving right
        // by 12.7 gives -12.7, truncated to -12, so the children move 12 px right.
        trackScrollDelta((int) distanceX * -1);

        touchDown = false;

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (pressedPosition >= 0) {
            // The tapped child is scrolled to the centre whether or not a click callback follows.
            scrollToChild(pressedPosition - normalizeFirstPosition());

            // A tap on an unselected item reports a click only if callbackOnUnselectedItemClick is
            // set.
            if (callbackOnUnselectedItemClick || pressedPosition == selectedPosition) {
                performItemClick(pressedView,
                        wrapPosition(pressedPosition),
                        adapter.getItemId(wrapPosition(pressedPosition)));
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        // During a tracked movement, touches are consumed without gesture processing.
        if (!isTrackingMotion()) {
            handled = gestureDetector.onTouchEvent(ev);
            int action = ev.getAction();

            // Up and cancel are handled after the detector, so a fling it started is already
            // running when onTouchUp checks.
            if (action == MotionEvent.ACTION_UP) {
                onTouchUp();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                onTouchCancel();
            }
        }
        return handled;
    }

    public boolean isTrackingMotion() {
        // Any of the three flags blocks touches, interception answers and layout.
        return pendingPosition != -1 || reverseLayout || scrollingBack;
    }

    void onTouchUp() {
        // If a fling is still running, the view is not re-centred and the callback does not run;
        // the fling's own end handles the rest.
        if (scroller.scroller.isFinished()) {
            scrollIntoSlots();
            if (keyupCallback != null) keyupCallback.run();
        }
        clearPressedState();
    }

    /* package */void onTouchCancel() {
        // A cancel is treated the same as an up.
        onTouchUp();
    }

    public void setAnimationDuration(int animationDurationMillis) {
        // Only stored here; the constructor sets it to 300.
        animationDuration = animationDurationMillis;
    }

    /**
     * If false, selection change callbacks are held back while flinging.
     * 
     * @param b true if selection callbacks may be fired while flinging
     */
    public void setCallbackDuringFling(boolean b) {
        // When false, onScroll and onFling hold selection callbacks until onFinishedMovement.
        callbackDuringFling = b;
    }

    /**
     * If set, a click on an unselected item also calls the item click
     * callback.
     * 
     * @param callbackOnUnselectedItemClick Whether to call back on clicks on unselected items.
     */
    public void setCallbackOnUnselectedItemClick(boolean callbackOnUnselectedItemClick) {
        this.callbackOnUnselectedItemClick = callbackOnUnselectedItemClick;
    }

    public void setDeleteDisappearAnimation(Animation deleteDisappearAnimation) {
        this.deleteDisappearAnimation = deleteDisappearAnimation;
    }

    /**
     * Describes how the selected item should be positioned
     * 
     * @param gravity the position
     */
    public void setGravity(int gravity) {
        // A relayout is requested only when the gravity really changes.
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public void setInsertShowAnimation(Animation insertShowAnimation) {
        this.insertShowAnimation = insertShowAnimation;
    }

    public void setKeyupCallback(Runnable keyupCallback) {
        this.keyupCallback = keyupCallback;
    }

    /**
     * Sets the spacing between items in a Gallery
     * 
     * @param spacing The spacing in pixels between items in the Gallery
     */
    public void setSpacing(int spacing) {
        // No relayout is requested; the new gap applies from the next fill or layout.
        this.spacing = spacing;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    @Override
    public boolean showContextMenu() {
        // The menu is shown only while the gallery is pressed.
        if (!isPressed()) {
            return false;
        }
        if (selectedPosition >= 0) {
            // Wrapped selection positions can make this index negative, and then getChildAt gives
            // no view.
            int index = selectedPosition - normalizeFirstPosition();
            return showContextMenuForPosition(getChildAt(index), selectedPosition, selectedId);
        }
        return false;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int longPressPosition = getPositionForView(originalView);
        // A view not found among the children gives a negative position, and no menu is shown.
        if (longPressPosition < 0) {
            return false;
        }
        long longPressId = adapter.getItemId(longPressPosition);
        return showContextMenuForPosition(originalView, longPressPosition, longPressId);
    }

    boolean moveSelectionLeft() {
        // In bounded mode the selection stops at minSelectable; otherwise it wraps. With 10 items,
        // firstPosition 8 and selection 9, the target child index is wrap(0) = 0.
        if (itemCount > 0 && wrapPosition(selectedPosition + itemCount - 1) >= 0) {
            if (canScrollFreely || selectedPosition != minSelectable) {
                scrollToChild(wrapPosition(selectedPosition - normalizeFirstPosition() - 1));
                return true;
            }
        }
        return false;
    }

    boolean moveSelectionRight() {
        // In bounded mode the selection stops at maxSelectable. The raw firstPosition is used
        // here, so with firstPosition 0 and selection 1 the target is child 2.
        if (itemCount > 0 && selectedPosition <= itemCount - 1) {
            if (canScrollFreely || selectedPosition != maxSelectable) {
                scrollToChild(wrapPosition(selectedPosition - firstPosition + 1));
                return true;
            }
        }
        return false;
    }

    /**
     * Instance data to associate with a particular child of the Gallery.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** {@inheritDoc} */
        public LayoutParams(int width, int height) {
            // Adds no fields; it exists so checkLayoutParams can tell the gallery's params apart.
            super(width, height);
        }

        /** {@inheritDoc} */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** {@inheritDoc} */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
