/*
 * Shows a custom view inside an arrow-framed popup next to either an anchor view or a given point.
 * Each show path measures the content and centers it on the target while keeping it on screen. It
 * then picks above or below from the position mode and the free space, points the matching arrow
 * at the target, shrinks the custom view if it still does not fit, and chooses an enter animation.
 * The custom view's layout height is saved before showing and restored on dismiss, because
 * placement may overwrite it.
 */
package cn.norvavio.clip.commom.beans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvavio.clip.R;
import cn.norvavio.clip.util.DisplayUtil;

public class ArrowPopup extends BasePopup {

    /**
     * Position modes for the show methods; any other value always places the popup below the
     * target.
     */
    public static int POSITION_AUTO = 1;
    public static int POSITION_BELOW = 2;
    public static int POSITION_ABOVE = 3;

    private final int defaultMode = 1;
    private final Context anchorContext;
    private final LayoutInflater inflater;
    protected final ImageView arrowUp;
    protected final ImageView arrowDown;
    protected final View content;
    /**
     * Always true in this class: when the content overflows, the custom view's height is cut to
     * the free space instead of the popup being shifted.
     */
    private boolean limitHeight = true;
    private ViewGroup tracks;
    private View customView;
    private int savedHeight;

    /**
     * 1 left, 2 right, 3 center, 4 reflect, and 5 (the default) chosen from where the anchor sits;
     * other values keep the current animation.
     */
    private int animationMode;
    /**
     * Used as the minimum gap in pixels between the popup and the screen's left or right edge.
     */
    protected final float density;

    public ArrowPopup(View anchorView, View customView) {
        super(anchorView);

        anchorContext = anchorView.getContext();
        inflater = (LayoutInflater) anchorContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        density = 1.0f * DisplayUtil.getScreenDensity(anchorContext);

        content = inflater.inflate(R.layout.public_popup, null);
        arrowDown = (ImageView) content.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) content.findViewById(R.id.arrow_up);

        setContent(content);

        tracks = (ViewGroup) content.findViewById(R.id.tracks);
        animationMode = 5;
        this.customView = customView;
        // customView must not already have a parent, or addView throws IllegalStateException.
        tracks.addView(customView);
    }

    public void setAnimationMode(int mode) {
        animationMode = mode;
    }

    /**
     * Shows the arrow with the given id, hides the other, and sets the shown arrow's left margin
     * so its center sits xOffset pixels from the content's left edge, clamped to the content; the
     * content must be measured first. E.g. with arrow width 20 and content 300, offset 5 gives
     * margin 0, 150 gives 140, and 295 gives 280.
     */
    protected void setArrowOffset(int arrowResId, int xOffset) {
        // The width is always taken from arrowUp.
        final ImageView showArrow = arrowResId == R.id.arrow_up ? this.arrowUp : this.arrowDown;
        final ImageView hideArrow = arrowResId == R.id.arrow_up ? this.arrowDown : this.arrowUp;
        final int arrowWidth = arrowUp.getMeasuredWidth();
        showArrow.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) showArrow.getLayoutParams();

        // keep the arrow within the content width
        if (xOffset < arrowWidth / 2) {
            xOffset = arrowWidth / 2;
        } else if (xOffset > content.getMeasuredWidth() - arrowWidth / 2) {
            xOffset = content.getMeasuredWidth() - arrowWidth / 2;
        }

        param.leftMargin = xOffset - arrowWidth / 2;
        hideArrow.setVisibility(View.GONE);
    }


    /**
     * Mode 5 splits the screen into quarters by the arrow's left edge. E.g. width 1080, anchor x
     * 300 and arrow 20 give 290, which is inside (270, 810), so the Center styles are used; up to
     * 270 uses Left, and 810 or more uses Right.
     */
    protected void setAnimationStyle(int screenWidth, int anchorX, boolean onTop) {
        int definedPopUpAnimationStyle = R.style.Animations_PopUpMenu_Left;
        int definedPopUpLeftAnimationStyle = R.style.Animations_PopUpMenu_Center;
        int definedPopUpRightAnimationStyle = R.style.Animations_PopUpMenu_Right;

        int definedPopDownAnimationStyle = R.style.Animations_PopDownMenu_Left;
        int definedPopDownLeftAnimationStyle = R.style.Animations_PopDownMenu_Center;
        int definedPopDownRightAnimationStyle = R.style.Animations_PopDownMenu_Right;

        int anchorLeft = anchorX - arrowUp.getMeasuredWidth() / 2;

        switch (animationMode) {
            case 1: {//left
                popup.setAnimationStyle(!onTop ? definedPopDownAnimationStyle : definedPopUpAnimationStyle);
                break;
            }
            case 2: {// right
                popup.setAnimationStyle(onTop ? definedPopUpRightAnimationStyle : definedPopDownRightAnimationStyle);
                break;
            }
            case 3: {// center
                popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;
            }
            case 4: {// reflect
                popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
                break;
            }
            case 5: {
                if (anchorLeft <= screenWidth / 4) {
                    popup.setAnimationStyle(!onTop ? definedPopDownAnimationStyle : definedPopUpAnimationStyle);
                } else if (anchorLeft > screenWidth / 4 && anchorLeft < screenWidth / 4 * 3) {
                    popup.setAnimationStyle(!onTop ? definedPopDownLeftAnimationStyle : definedPopUpLeftAnimationStyle);
                } else {
                    popup.setAnimationStyle(onTop ? definedPopUpRightAnimationStyle : definedPopDownRightAnimationStyle);
                }
                break;
            }
        }
    }

    /**
     * Show the popup at the specified view if is is not showing before
     */
    public void showAtView(View view, boolean modal, int position, Dialog dialog) {
        // shouldShow() is evaluated before modal, so it updates the shared anchor state even for
        // modal calls; modal also makes the window focusable.
        if (shouldShow() || modal) {
            show();
            popup.setFocusable(modal);
            savedHeight = customView.getLayoutParams().height;
            int xPos, yPos;
            boolean onTop;
            int anchorLocation[] = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            Rect anchorRect = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchor.getWidth(), anchorLocation[1] + anchor.getHeight());
            content.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            // Measures the content first, so its size drives every placement decision below.
            content.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            int contentHeight = content.getMeasuredHeight();
            int contentWidth = content.getMeasuredWidth();
            Rect displayFrame = new Rect();
            anchor.getWindowVisibleDisplayFrame(displayFrame);
            int screenWidth = displayFrame.width();

            contentWidth = Math.min(contentWidth, screenWidth);

            // E.g. screen 1080, content 400, density 3: an anchor center of 1000 overflows, so x =
            // 677; a center of 540 gives 340; a center of 100 is within half the width, so x = 3.
            if (anchorRect.centerX() + contentWidth / 2 > screenWidth) {
                xPos = (int) (screenWidth - contentWidth - density);
            } else {
                if (anchorRect.centerX() > contentWidth / 2) {
                    xPos = anchorRect.centerX() - contentWidth / 2;
                } else {
                    xPos = (int) density;
                }
            }
            int spaceAbove = anchorRect.top - displayFrame.top;
            int spaceBelow = displayFrame.bottom - anchorRect.bottom;

            // ABOVE picks the side with more room even if the content does not fit; AUTO goes
            // above only when the content fits there; BELOW goes below when it fits and otherwise
            // above. E.g. with 450 above, 300 below and content 500, ABOVE and BELOW choose above
            // while AUTO chooses below.
            if (position == POSITION_ABOVE) {
                onTop = spaceAbove > spaceBelow ? true : false;
            } else if (position == POSITION_AUTO) {
                onTop = spaceAbove > contentHeight ? true : false;
            } else if (position == POSITION_BELOW) {
                if (spaceBelow > contentHeight) {
                    onTop = false;
                } else {
                    onTop = true;
                }
            } else {
                onTop = false;
            }

            // The arrow is aimed at the anchor's center, measured from the popup's left edge.
            setArrowOffset(onTop ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX() - xPos);

            if (onTop) {
                // Not enough room above: the popup is pinned to the top of the visible frame, and
                // the custom view is cut to the space above minus the anchor's and the arrow's
                // heights.
                if (contentHeight > spaceAbove) {
                    yPos = displayFrame.top;
                    ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                    if (limitHeight) {
                        layoutParams.height = spaceAbove - anchor.getHeight() - arrowDown.getMeasuredHeight();
                    } else {
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    // Fits above: the popup's bottom touches the anchor's top.
                    yPos = anchorRect.top - contentHeight;
                }
            } else {
                yPos = anchorRect.bottom;
                // Overflow below: with limitHeight the custom view shrinks to fit; otherwise the
                // popup moves up by the overflow, e.g. content 500 high with 300 below rises by
                // 200.
                if (contentHeight > spaceBelow) {
                    ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                    if (limitHeight) {
                        layoutParams.height = spaceBelow - arrowUp.getMeasuredHeight();
                    } else {
                        yPos -= contentHeight - spaceBelow;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    }
                }
            }

            setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
            // Inside a dialog, subtracts half the gap between the activity's visible size and the
            // dialog's decor size on each axis; e.g. visible width 1080 and decor width 880 shift
            // x left by 100. The context must be an Activity here.
            if (dialog != null) {
                int widthMargin = (int) (DisplayUtil.getVisibleWidth((Activity) anchorContext) - dialog.getWindow().getDecorView().getWidth()) / 2;
                int heightMargin = (int) (DisplayUtil.getVisibleBottom((Activity) anchorContext) - dialog.getWindow().getDecorView().getHeight()) / 2;
                xPos -= widthMargin;
                yPos -= heightMargin;
            }
            // Converts from screen coordinates to coordinates relative to the target view's root,
            // reusing the location array.
            view.getRootView().getLocationOnScreen(anchorLocation);
            xPos -= anchorLocation[0];
            yPos -= anchorLocation[1];
            popup.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    public void showAtAnchor(boolean modal, int position) {
        showAtView(anchor, modal, position, null);
    }

    /**
     * Show the popup at the specified location if is is not showing before
     */
    public void showAtAnchorPosition(boolean modal, int anchorX, int anchorY) {
        showAtLocation(modal, anchorX, anchorY, POSITION_AUTO);
    }

    /**
     * Show the popup at the specified location if is is not showing before
     * <p/>
     * modal : makes the popup focusable and shows it regardless of its previous state
     */
    public void showAtLocation(boolean modal, int anchorX, int anchorY, int position) {
        if (shouldShow() || modal) {
            show();
            popup.setFocusable(modal);
            savedHeight = customView.getLayoutParams().height;
            content.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            int[] p = computeLocation(anchorX, anchorY, position);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, p[0], p[1]);
        }
    }

    /**
     * anchorX and anchorY are relative to the anchor's root view. The root's screen origin is
     * added for the space checks and subtracted again from the result, e.g. a root at (0, 60)
     * turns y 100 into 160 and back. Besides returning {x, y}, this sets the arrow, the animation
     * and, on overflow, the custom view's height.
     */
    public int[] computeLocation(int anchorX, int anchorY, int position) {
        int xPos, yPos;
        boolean onTop;
        int[] outLocation = new int[2];
        anchor.getRootView().getLocationOnScreen(outLocation);
        anchorX += outLocation[0];
        anchorY += outLocation[1];
        content.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int contentHeight = content.getMeasuredHeight();
        int contentWidth = content.getMeasuredWidth();
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        int screenWidth = displayFrame.width();

        contentWidth = Math.min(contentWidth, screenWidth);

        if (anchorX + contentWidth / 2 > screenWidth) {
            xPos = (int) (screenWidth - contentWidth - density);
        } else {
            if (anchorX > contentWidth / 2) {
                xPos = anchorX - contentWidth / 2;
            } else {
                xPos = (int) density;
            }
        }
        int spaceAbove = anchorY - displayFrame.top;
        int spaceBelow = displayFrame.bottom - anchorY;
        if (position == POSITION_ABOVE) {
            onTop = spaceAbove > spaceBelow ? true : false;
        } else if (position == POSITION_AUTO) {
            onTop = spaceAbove > contentHeight ? true : false;
        } else if (position == POSITION_BELOW) {
            if (spaceBelow > contentHeight) {
                onTop = false;
            } else {
                onTop = true;
            }
        } else {
            onTop = false;
        }

        setArrowOffset(onTop ? R.id.arrow_down : R.id.arrow_up, anchorX - xPos);
        if (onTop) {
            if (contentHeight > spaceAbove) {
                yPos = displayFrame.top;
                ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                if (limitHeight) {
                    // Unlike showAtView, the anchor's height is not subtracted here.
                    layoutParams.height = spaceAbove - arrowDown.getMeasuredHeight();
                } else {
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            } else {
                yPos = anchorY - contentHeight;
            }
        } else {
            yPos = anchorY;
            if (contentHeight > spaceBelow) {
                ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                if (limitHeight) {
                    layoutParams.height = spaceBelow - arrowUp.getMeasuredHeight();
                } else {
                    yPos -= contentHeight - spaceBelow;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        }

        setAnimationStyle(screenWidth, anchorX, onTop);
        anchor.getRootView().getLocationOnScreen(outLocation);
        xPos -= outLocation[0];
        yPos -= outLocation[1];
        return new int[]{xPos, yPos};
    }

    /**
     * Moves an already configured popup to a new point using the content's measured size, skipping
     * both shouldShow and show().
     */
    public void showAtPoint(int x, int y) {
        int[] point = computeLocation(x, y, POSITION_AUTO);
        updatePosition(point[0], point[1], content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    /**
     * Swaps the view inside the tracks container; savedHeight is refreshed only on the next show.
     */
    public void setCustomView(View customView) {
        tracks.removeView(this.customView);
        this.customView = customView;
        tracks.addView(customView);
    }

    public void showAboveAnchor(boolean modal) {
        showAtView(anchor, modal, POSITION_ABOVE, null);
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void onDismiss() {
        // Restores the height saved at show time before the base handling runs, so the dismiss
        // listener sees the original layout.
        if (customView.getLayoutParams() != null) {
            customView.getLayoutParams().height = savedHeight;
        }

        super.onDismiss();
    }
}
