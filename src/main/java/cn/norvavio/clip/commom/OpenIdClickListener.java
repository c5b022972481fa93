/*
 * Counts taps on the About dialog title through the shared AboutDialog.clickCount. On the fifth
 * tap it toasts the stored OpenID identifier and copies it to the clipboard. If the identifier is
 * null or empty, it shows "no openid" instead. The count then resets, so the next reveal needs
 * five more taps.
 */
package cn.norvavio.clip.commom;

import android.view.View;
import android.widget.Toast;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.service.ClipShareUtil;

final class OpenIdClickListener implements View.OnClickListener {

    public void onClick(View view) {
        AboutDialog.clickCount = 1 + AboutDialog.clickCount;
        if (AboutDialog.clickCount >= 5) {
            String openId = ClipApp.getInstance().getSettings()
                    .getOpenIdIdentify();
            if (openId != null && openId.length() != 0) {
                Toast.makeText(view.getContext(), openId, Toast.LENGTH_SHORT).show();
                ClipShareUtil.getClipboardHelper(view.getContext()).setText(openId);
            } else {
                Toast.makeText(view.getContext(), "no openid", Toast.LENGTH_SHORT).show();
            }
            AboutDialog.clickCount = 0;
        }
    }
}
