/*
 * Draws the camera scan overlay: a dimmed mask around a centred square frame, L-shaped corner
 * brackets, a scan line that slides down the frame a few pixels per draw, and a tip text above the
 * frame. getFramingRect computes the frame once from the measured size and also builds the tip
 * layout, so onDraw calls it before any drawing helper. Once showBitmap stores a bitmap, onDraw
 * draws only that bitmap stretched over the view, until clearPreview removes it. All drawing
 * shares one TextPaint, and each helper sets its colour and style before use.
 */
package cn.norvavio.clip.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.clip.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 */
public final class QRCodeFindView extends View {
    /**
     * Fraction of the view's shorter side used as the frame's edge length.
     */
    private static float widthRatio = 0.5625f; // 9 / 16
    /**
     * Fraction of the view height used as the frame's top offset.
     */
    private static float heightRatio = 0.22916667f; // 5.5 / 24
    /**
     * Colour filled over everything outside the frame.
     */
    private int maskColor;
    private int scanLineColor;
    Path path = new Path();
    private int scanLineStrokeWidth;
    /**
     * Distance in pixels from the frame top to the scan line; it grows by 4 per draw and resets to
     * 0 once it passes the frame height.
     */
    private float scanLineOffset = 0f;
    private final TextPaint textPaint;
    private int tipTextColor;

    /**
     * When non-null, onDraw shows this bitmap instead of the overlay.
     */
    private Bitmap previewBitmap;

    public QRCodeFindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.qrcode_scan_font_size));
        textPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.qrcode_scan_line_stroke_width));

        arrowLength = res.getDimensionPixelSize(R.dimen.qrcode_scan_arrow_dimen);
        arrowLineWidth = res.getDimensionPixelSize(R.dimen.qrcode_scan_arrow_line_width);
        // Initialize these once for performance rather than calling them every
        // time in onDraw().

        maskColor = res.getColor(R.color.qrcode_preview_color);
        scanLineColor = res.getColor(R.color.qrcode_scan_line_color);
        tipTextColor = res.getColor(R.color.qrcode_text_color);
        scanLineStrokeWidth = res.getDimensionPixelSize(R.dimen.qrcode_scan_line_stroke_width);
    }

    /**
     * Scales the canvas separately in x and y so the bitmap fills the whole view, stretching it if
     * the aspect ratios differ; e.g. a 540x960 bitmap in a 1080x1920 view gets a scale of 2 on
     * both axes.
     */
    private void drawPreviewBitmap(Canvas canvas) {
        float scaleX = ((float) getWidth()) / previewBitmap.getWidth();
        float scaleY = ((float) getHeight()) / previewBitmap.getHeight();
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(previewBitmap, 0f, 0f, textPaint);
    }

    private void drawTip(Canvas canvas, Rect frame, Paint paint) {
        paint.setColor(tipTextColor);
        canvas.save();
        // Puts the layout's left edge 40 px left of the frame and its bottom 10 px above the frame
        // top; the layout is 100 px wider than the frame.
        canvas.translate(frame.left - 40, frame.top - tipLayout.getHeight() - 10);
        tipLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Built in getFramingRect, so drawTip relies on that method having run first.
     */
    private StaticLayout tipLayout;
    /**
     * Length of each corner bracket arm, in pixels.
     */
    private int arrowLength;
    /**
     * Thickness of the corner bracket arms; half of it also sets the size of the scan line's end
     * flares.
     */
    private int arrowLineWidth;

    /**
     * Each corner path traces a closed L, arrowLineWidth thick with arms arrowLength long, that
     * lies just outside the frame edges, so the brackets never cover the frame interior; the fill
     * closes each path back to its start point.
     */
    private void drawCornersAndScanLine(Canvas canvas, Rect frame, Paint paint) {
        paint.setColor(scanLineColor);
        paint.setStyle(Paint.Style.FILL);

        // draw corners
        // top-left
        path.reset();

        // From (left, top) the path goes down to top+L-W, out to left-W, up to top-W, right to
        // left-W+L, then down W; the fill closes it back to the corner.
        path.moveTo(frame.left, frame.top);
        path.rLineTo(0, arrowLength - arrowLineWidth);
        path.rLineTo(-arrowLineWidth, 0);
        path.rLineTo(0, -arrowLength);
        path.rLineTo(arrowLength, 0);
        path.rLineTo(0, arrowLineWidth);
        canvas.drawPath(path, paint);

        // top-right
        path.reset();

        path.moveTo(frame.right, frame.top);
        path.rLineTo(0, arrowLength - arrowLineWidth);
        path.rLineTo(arrowLineWidth, 0);
        path.rLineTo(0, -arrowLength);
        path.rLineTo(-arrowLength, 0);
        path.rLineTo(0, arrowLineWidth);
        canvas.drawPath(path, paint);

        // bottom-left
        path.reset();

        path.moveTo(frame.left, frame.bottom);
        path.rLineTo(arrowLength - arrowLineWidth, 0);
        path.rLineTo(0, arrowLineWidth);
        path.rLineTo(-arrowLength, 0);
        path.rLineTo(0, -arrowLength);
        path.rLineTo(arrowLineWidth, 0);
        canvas.drawPath(path, paint);

        // bottom-right
        path.reset();

        path.moveTo(frame.right, frame.bottom);
        path.rLineTo(0, -(arrowLength - arrowLineWidth));
        path.rLineTo(arrowLineWidth, 0);
        path.rLineTo(0, arrowLength);
        path.rLineTo(-arrowLength, 0);
        path.rLineTo(0, -arrowLineWidth);
        canvas.drawPath(path, paint);

        // draw scan line
        float y = frame.top + scanLineOffset;
        // The scan line is a 1 px bar across the frame, with a triangular flare w2 tall above and
        // below at each end; e.g. an arrowLineWidth of 8 gives a w2 of 4, so each end spans 8 px
        // vertically.
        int w2 = arrowLineWidth / 2;

        path.reset();

        path.moveTo(frame.left, y);
        path.rLineTo(0, -w2);
        path.rLineTo(w2, w2);
        path.rLineTo(frame.width() - w2 * 2, 0);
        path.rLineTo(w2, -w2);
        path.rLineTo(0, w2 * 2);
        path.rLineTo(-w2, -w2 + 1);
        path.rLineTo(-frame.width() + w2 * 2, 0);
        path.rLineTo(-w2, w2 - 1);
        canvas.drawPath(path, paint);

        // onDraw keeps invalidating, so the speed follows the frame rate; e.g. with a 607 px frame
        // the line is drawn at 0, 4, ..., 604, then 608 exceeds 607 and the line restarts at 0.
        scanLineOffset += 4f;

        if (scanLineOffset > frame.height()) {
            scanLineOffset = 0f;
        }
    }


    /**
     * Four rectangles cover the full-width bands above and below the frame and the strips to its
     * left and right, which leaves the frame itself undimmed.
     */
    private void drawMask(Canvas canvas, Rect frame, Paint paint) {
        canvas.save();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        paint.setStyle(Paint.Style.FILL);
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);

        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        canvas.restore();
    }

    /**
     * Cached after the first getFramingRect call; later changes of the view's size do not
     * recompute it.
     */
    private Rect framingRect;

    /**
     * Calculate the framing rectangle from the measured size of this view
     * and build the tip text layout above it.
     *
     * @return The framing rectangle
     */
    public Rect getFramingRect() {
        // Reads the measured size, so it must first run after measure, which onDraw satisfies.
        // Example: a 1080x1920 view gives top 440, edge 607 (1080*0.5625 truncated) and left
        // (1080-607)/2 = 236, so Rect(236, 440, 843, 1047) and a tip layout 707 px wide.
        if (framingRect == null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int y = (int) (height * heightRatio);
            int screenMinDim = Math.min(width, height);
            int frameDim = (int) (screenMinDim * widthRatio);
            int left = (width - frameDim) / 2;
            int top = y;
            framingRect = new Rect(left, top, left + frameDim, top + frameDim);

            Resources res = getContext().getResources();
            String tip = res.getString(R.string.qrcode_scan_tip);
            tipLayout = new StaticLayout(tip, textPaint, frameDim + 100, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, false);
        }
        return framingRect;
    }

    /**
     * Puts an opaque white background behind the bitmap; onDraw then skips the mask, brackets and
     * tip.
     */
    public void showBitmap(Bitmap bitmap) {
        setBackgroundColor(0xffffffff);
        previewBitmap = bitmap;
        invalidate();
    }

    /**
     * A transparent background and a null bitmap bring back the animated overlay.
     */
    public void clearPreview() {
        setBackgroundColor(0);
        previewBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        if (previewBitmap != null) {
            drawPreviewBitmap(canvas);
        } else {
            drawMask(canvas, frame, textPaint);
            drawCornersAndScanLine(canvas, frame, textPaint);
            drawTip(canvas, frame, textPaint);
        }

        // Keep redrawing to animate the scan line.
        invalidate();

    }
}
