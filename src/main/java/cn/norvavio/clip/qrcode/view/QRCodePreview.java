/*
 * Inflates the capture layout and forwards showBitmap and clearPreview to its QRCodeFindView, so
 * QRCodeJoinView can freeze or resume the overlay without reaching into that layout.
 */
package cn.norvavio.clip.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.clip.R;

public class QRCodePreview extends FrameLayout {

    /**
     * Found by id in the inflated layout; both forwarding methods assume it exists.
     */
    private QRCodeFindView findView;

    public QRCodePreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        View content = LayoutInflater.from(context).inflate(R.layout.qrcode_capture_view, null);

        findView = (QRCodeFindView) content.findViewById(R.id.viewfinder_view);
        addView(content);
    }

    public void clearPreview() {
        findView.clearPreview();
    }

    public void showBitmap(Bitmap bitmap) {
        findView.showBitmap(bitmap);
    }

}
