/*
 * A FrameLayout that opens and closes by animating its height between 0 and the height of its
 * content, over animDuration ms, and runs the given Runnable when the movement ends. It starts
 * closed; reset() closes it at once, relayout() fits an open layout to its content again.
 */
package cn.norvavio.clip.commom.beans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class KAnimationLayout extends FrameLayout {

    private int animDuration = 300;
    private boolean expanded;
    private ValueAnimator animator;
    /**
     * The layout height given in XML, restored once the layout is open.
     */
    private int openLayoutHeight = Integer.MIN_VALUE;

    public KAnimationLayout(Context context) {
        super(context);
    }

    public KAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A closed layout takes no height; while it moves, its layout height drives it.
        if (!expanded && animator == null) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Opens the layout to the height of its content, then runs end (may be null).
     */
    public void expand(Runnable end) {
        expanded = true;
        setVisibility(View.VISIBLE);
        animateHeight(getCurrentHeight(), measureContentHeight(), end);
    }

    /**
     * Closes the layout to height 0, then runs end (may be null).
     */
    public void collapse(Runnable end) {
        expanded = false;
        animateHeight(getCurrentHeight(), 0, end);
    }

    /**
     * True while the layout is visible and open or moving.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE && (expanded || animator != null);
    }

    /**
     * Closes the layout, takes it out of the screen (GONE), then runs end (may be null).
     */
    public void hide(final Runnable end) {
        collapse(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                if (end != null) {
                    end.run();
                }
            }
        });
    }

    /**
     * Closes the layout at once.
     */
    public void reset() {
        cancelAnimation();
        expanded = false;
        setHeight(0);
    }

    /**
     * Fits an open layout to its content again, after the content changed.
     */
    public void relayout() {
        if (expanded && animator == null) {
            setHeight(getOpenLayoutHeight());
        }
    }

    private int getOpenLayoutHeight() {
        return openLayoutHeight == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : openLayoutHeight;
    }

    private int getCurrentHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height >= 0) {
            return lp.height;
        }
        return getHeight();
    }

    private int measureContentHeight() {
        int width = getWidth();
        if (width == 0 && getParent() instanceof View) {
            View parent = (View) getParent();
            width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        }
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),
                ViewGroup.LayoutParams.MATCH_PARENT);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int content = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int childHeight = child.getMeasuredHeight();
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                childHeight += mlp.topMargin + mlp.bottomMargin;
            }
            content = Math.max(content, childHeight);
        }
        return height + content;
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        if (openLayoutHeight == Integer.MIN_VALUE) {
            openLayoutHeight = lp.height;
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }

    private void animateHeight(int from, int to, final Runnable end) {
        cancelAnimation();
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(from, to);
        heightAnimator.setDuration(animDuration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == heightAnimator) {
                    animator = null;
                }
                // An open layout follows its content from now on.
                if (expanded) {
                    setHeight(getOpenLayoutHeight());
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        animator = heightAnimator;
        heightAnimator.start();
    }
}
