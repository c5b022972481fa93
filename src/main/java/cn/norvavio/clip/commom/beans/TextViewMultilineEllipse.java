/*
 * Draws a text over as many lines as its width and maximum height allow; when the text does not
 * fit, the last line ends in an ellipsis. The lines are broken by TextLayoutMeasurer. Text sizes
 * are given in pixels.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class TextViewMultilineEllipse extends View {

    private static final String ELLIPSIS = "...";

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextLayoutMeasurer measurer;
    private String text = "";
    private int maxHeight = -1;

    public TextViewMultilineEllipse(Context context) {
        this(context, null);
    }

    public TextViewMultilineEllipse(Context context, AttributeSet attrs) {
        super(context, attrs);
        measurer = new TextLayoutMeasurer(context);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xff000000);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextById(int resId) {
        setText(getContext().getString(resId));
    }

    /**
     * Sets the text size in pixels.
     */
    public void setTextSize(float px) {
        paint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Limits the view's height in pixels, padding included; lines that do not fit are cut.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
        invalidate();
    }

    private int lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private int layoutLines(int width, int height) {
        int innerHeight = height > 0 ? height - getPaddingTop() - getPaddingBottom() : -1;
        // The height is given to the measurer as a line count of at least one, so that the last
        // line kept is the one narrowed for the ellipsis.
        int maxLines = innerHeight > 0 && lineHeight() > 0 ? Math.max(1, innerHeight / lineHeight()) : -1;
        return measurer.layoutTextWithAffixes(text, null, ELLIPSIS, maxLines,
                width - getPaddingLeft() - getPaddingRight(), -1, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int limit = maxHeight;
        if (heightMode != MeasureSpec.UNSPECIFIED && (limit <= 0 || heightSize < limit)) {
            limit = heightSize;
        }

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        layoutLines(width, limit);

        int height = measurer.getLines().size() * lineHeight() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (limit > 0) {
            height = Math.min(height, limit);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutLines(getWidth(), getHeight());
        List lines = measurer.getLines();
        float ascent = paint.getFontMetrics().ascent;
        int lineHeight = lineHeight();
        float y = getPaddingTop() - ascent;
        for (int i = 0; i < lines.size(); i++) {
            int[] line = (int[]) lines.get(i);
            int end = Math.min(line[1] + 1, text.length());
            String part = end > line[0] ? text.substring(line[0], end) : "";
            canvas.drawText(part, getPaddingLeft(), y, paint);
            if (i == lines.size() - 1 && measurer.isTruncated()) {
                canvas.drawText(ELLIPSIS, getPaddingLeft() + measurer.getLastLineWithPrefixWidth(), y, paint);
            }
            y += lineHeight;
        }
    }
}
