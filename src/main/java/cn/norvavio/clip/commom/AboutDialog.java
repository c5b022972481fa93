/*
 * Builds and shows the About dialog. showAboutDialog inflates a body holding the app version and a
 * tappable license link, wraps it in a ClipDialog with an OK button, and attaches
 * OpenIdClickListener to the dialog's title group. The static clickCount is shared with that
 * listener, which counts title taps. showAboutDialog sets it back to zero on each opening, so taps
 * from an earlier dialog do not carry over.
 */
package cn.norvavio.clip.commom;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.MessageType;
import cn.norvavio.clip.util.StringUtil;

public class AboutDialog {
    /**
     * Tap counter that OpenIdClickListener reads and writes; it is package-visible so that
     * listener can reach it.
     */
    static int clickCount = 0;

    private static void attachOpenIdListener(View titleView) {
        titleView.setOnClickListener(new OpenIdClickListener());
    }

    private static View createAboutView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(
                R.layout.documents_about, new FrameLayout(context), false);

        // app version
        TextView appVersionText = (TextView) mainView
                .findViewById(R.id.documents_about_appversion);
        appVersionText.setText(ClipApp.getInstance()
                .getFullVersion());

        // http link looks
        TextView linkText = (TextView) mainView
                .findViewById(R.id.documents_about_license);
        // Html.fromHtml turns the formatted anchor into a clickable span. Without the
        // LinkMovementMethod set on the next line, the link would show but would not respond to
        // taps.
        linkText.setText(Html.fromHtml(StringUtil.format("<a href=\"%s\">%s</a>",
                context.getString(R.string.about_license_url),
                context.getString(R.string.documentmanager_about_license))));
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        return mainView;
    }

    public static void showAboutDialog(Context context) {
        // Counting restarts at zero for each new dialog, so the listener always needs five fresh
        // taps.
        clickCount = 0;
        View aboutView = createAboutView(context);
        ClipDialog dialog = new ClipDialog(context, MessageType.NONE);
        dialog.setDialogTitle(R.string.app_name);
        dialog.setBodyView(aboutView);
        dialog.setPositiveButton(R.string.public_ok, null);
        View titleView = dialog.findViewById(R.id.dialog_title_group);
        attachOpenIdListener(titleView);
        dialog.show();
    }
}
