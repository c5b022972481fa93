/*
 * A clickable text span that first tells the owning RichTextView's link listener, if one is set,
 * and then opens its URL with a VIEW intent. It draws as underlined text in the paint's link
 * color.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class UrlClickableSpan extends ClickableSpan {

	private Context context;
	private String url;
	final RichTextView view;

	public UrlClickableSpan(RichTextView richTextView, Context context,
			String url) {
		super();
		view = richTextView;
		this.url = url;
		this.context = context;
	}

	public void onClick(View view) {
		if (this.view.linkClickListener != null)
			this.view.linkClickListener.onLinkClick();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void updateDrawState(TextPaint paint) {
		paint.setColor(paint.linkColor);
		paint.setUnderlineText(true);
	}
}
