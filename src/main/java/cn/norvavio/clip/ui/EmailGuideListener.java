/*
 * Click listener of the download panel's e-mail line: mails the download guide shown in the panel
 * (to an address the user picks), so it can be read on the other device.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.service.ClipShareUtil;

class EmailGuideListener implements View.OnClickListener {
    final CloudClipMain main;

    EmailGuideListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        TextView guide = (TextView) main.rootView.findViewById(R.id.download_guide_text);
        String body = guide.getText().toString();
        String title = ((TextView) v).getText().toString();
        ClipShareUtil.sendEmail(main.activity, "mailto:", main.activity.getString(R.string.app_name),
                body, title);
    }
}
