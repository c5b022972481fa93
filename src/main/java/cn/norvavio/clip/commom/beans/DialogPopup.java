/*
 * A BasePopup that callers can show themselves: as a drop-down under its anchor, or offset from
 * the anchor by x and y pixels. A touch outside the window dismisses it at once.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;

public class DialogPopup extends BasePopup {

    public DialogPopup(View anchor) {
        super(anchor);
        popup.setTouchInterceptor(new DismissTouchListener(this));
    }

    /**
     * Shows the popup under its anchor.
     */
    @Override
    public void show() {
        showAt(0, 0);
    }

    /**
     * Shows the popup under its anchor, moved by x and y pixels.
     */
    public void showAt(int x, int y) {
        super.show();
        popup.showAsDropDown(anchor, x, y);
    }
}
