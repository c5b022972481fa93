/*
 * Copy button for a received text clip. It puts the clip's text on the device clipboard and
 * confirms with a toast that shows a shortened preview. It is bound to one clip at construction,
 * and showText rebinds it whenever the shown item changes.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.clip.util.TextUtil;
import cn.norvavio.clipsdk.CloudItem;

class CopyClickListener implements View.OnClickListener {
    final SendMainController mainController;
    /**
     * Fixed per listener, so a later change to selectedClip does not change what this button
     * copies.
     */
    final CloudItem clip;

    CopyClickListener(SendMainController mainController, CloudItem clip) {
        this.mainController = mainController;
        this.clip = clip;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendClickEvent(mainController.getContext(), "qrcode_copy_button_clicked");
        // The clip text is stored in the item's path, matching how showText displays it.
        String text =clip.getPath();
        // The login check runs only when there is text, and a null path does nothing with no
        // toast.
        if (text != null&&mainController.presenter.checkLoginState()) {
            ClipShareUtil
                    .getClipboardHelper(mainController.presenter.getContext())
                    .setText(text);
            // The toast shows only an ellipsized slice of the text, with a limit of 10, so long
            // clips keep the toast short.
            String slice = TextUtil.ellipsize(text, 10);
            StringBuilder sb = new StringBuilder();
            sb.append(mainController.presenter.getContext().getString(R.string.copyed))
                    .append(" ")
                    .append(slice);
            Toast.makeText(mainController.presenter.getContext(), sb.toString(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
