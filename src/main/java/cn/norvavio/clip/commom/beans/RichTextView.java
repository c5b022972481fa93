/*
 * A TextView that turns every web address in its text into a tappable link. A tap first tells the
 * link listener, if one is set, and then opens the address in a browser (UrlClickableSpan).
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

public class RichTextView extends TextView {

    LinkClickListener linkClickListener;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setonLinkClikListener(LinkClickListener listener) {
        linkClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        boolean found = false;
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            // An address written without a scheme opens as http.
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            spannable.setSpan(new UrlClickableSpan(this, getContext(), url), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        if (found) {
            super.setText(spannable, BufferType.SPANNABLE);
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            super.setText(text, type);
        }
    }
}
