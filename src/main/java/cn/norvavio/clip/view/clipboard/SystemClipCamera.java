/*
 * Builds the camera panel that FormSystemClip shows in place of the clip content while the clip
 * service is syncing. It inflates its layout and hooks the camera area and the add-clip view to
 * their own listeners. It hides the send view it never uses and turns the bracketed part of the
 * camera label into an inline icon. The add-clip listener and root window are stored by setters
 * called from the owning form; hideToast hides the top toast only when it is visible.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.TopBarToast;
import cn.norvavio.clip.view.FormCloud;

public class SystemClipCamera extends FrameLayout {
	private View contentView;
	View.OnClickListener addClipClickListener;
	TopBarToast toastView;
	private View cameraMain;
	private TextView cameraText;
	private View addClipView;
	FormCloud rootWindow;
	Context context;

	public SystemClipCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.system_clip_camera, null);
		cameraMain = contentView.findViewById(R.id.camera_main);
		// The camera area and the add-clip view get separate listeners; the add-clip listener
		// given by the form is only stored.
		cameraMain.setOnClickListener(new CameraClickListener(this));
		addClipView = contentView.findViewById(R.id.system_clip_content_add_clip);
		addClipView.setOnClickListener(new CameraForwardClickListener(this));
		View sendView = contentView.findViewById(R.id.system_clip_content_send_view);
		// The shared layout includes a send view, which this panel always keeps hidden.
		sendView.setVisibility(GONE);
		toastView = (TopBarToast) contentView.findViewById(R.id.toast_view);	
		cameraText = (TextView) contentView.findViewById(R.id.text_camera);
		// Replace the "[...]" placeholder in the label with the camera icon
		String text = cameraText.getText().toString();
		Drawable iconDrawable = getResources().getDrawable(R.drawable.img_camera_small);
		// A Drawable's bounds start empty, so without setBounds the ImageSpan would draw nothing.
		// Here the icon is fixed at 32 by 23 pixels.
		iconDrawable.setBounds(0, 0, 32, 23);
		SpannableString ss = new SpannableString(text);
		// The span covers '[' through ']', and the end index is exclusive, hence the +1. For "Tap
		// [x] now", '[' is at 4 and ']' at 6, so the span is 4 to 7, covering "[x]". The label
		// must contain both brackets.
		ss.setSpan(new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM), text.indexOf("["), text.indexOf("]") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		cameraText.setText(ss);


		this.addView(contentView);
	}

	public void setAddClipClickListener(View.OnClickListener addClipClickListener) {
		this.addClipClickListener = addClipClickListener;
	}

	public void hideToast() {
		// No-op when the layout had no toast view or the toast is not showing.
		if (toastView == null || !toastView.isShown())
			return;
		toastView.hide();
	}

	public void setRootWindow(FormCloud formCloud) {
		rootWindow= formCloud;
	}


}
