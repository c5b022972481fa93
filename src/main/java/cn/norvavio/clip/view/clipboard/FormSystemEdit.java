/*
 * Wraps the clip editing panel. It inflates the layout and wires back, finish, clear, send and
 * mode-change listeners onto a SystemClipContentEdit, then forwards text and new-clip mode to that
 * view through small setters. updateTitle reads the edit view's mode to choose the title, so call
 * it after setInNewClipMode. startNewClipActivity packs the current edit text, a clip id and the
 * new-clip flag into a Bundle and launches NewClipActivity through ClipApp. rootWindow and
 * enterFullEditListener are only stored here; nothing in this class reads them.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.NewClipActivity;
import cn.norvavio.clip.R;
import cn.norvavio.clip.view.FormCloud;
import cn.norvavio.clipsdk.CloudItem;

public class FormSystemEdit extends FrameLayout{

	public SystemClipContentEdit clipContentEdit;

	FormCloud rootWindow;
	private View contentView;

	OnClickListener enterFullEditListener;
	private TextView titleText;
	private View backButton;

	public FormSystemEdit(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, then added, so the XML root's layout params are not applied
		// here.
		contentView = inflater.inflate(R.layout.form_system_edit, null);
		addView(contentView);

		clipContentEdit = (SystemClipContentEdit)contentView.findViewById(R.id.form_system_clip_content);

		titleText = (TextView)contentView.findViewById(R.id.text_title);
		backButton = contentView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new EditBackClickListener(this));
        // finishClickListener is a field initialiser, so it is set before this constructor line
        // attaches it.
        contentView.findViewById(R.id.btn_finish).setOnClickListener(finishClickListener);
		clipContentEdit.setOnClickListener(new EditFullScreenClickListener(this));
		clipContentEdit.setPushButtonClickListener(new EditSendClickListener(this));
		// FormEditCallback receives mode changes from the edit view, which keeps this form in step
		// with the title logic.
		clipContentEdit.setOnNewClipModeChangedListener(new FormEditCallback(this));
	}

	OnClickListener finishClickListener = new EditFinishClickListener(this);

	public void showClip(CloudItem item) {
		clipContentEdit.showClipData(item);		
	}

	/**
	 * The text is read from the edit view at call time, so whatever is typed but unsaved goes into
	 * the Bundle. clipId may be null; it is stored as given.
	 */
	final void startNewClipActivity(Context context, boolean newClip, String clipId) {
		Bundle bundle = new Bundle();
		bundle.putString("CONTENT_TEXT", clipContentEdit.getContent());
		bundle.putString("CLIP_ID", clipId);
		bundle.putBoolean("NEW_CLIP", newClip);
		ClipApp.getInstance().launchActivity(context, NewClipActivity.class, bundle);
	}

	public void hideKeyboard() {
		clipContentEdit.hideKeyboard();
	}

	public void setRootWindow(FormCloud formCloud) {
		rootWindow = formCloud;
	}

	public void updateTitle() {
		// New-clip mode shows R.string.new_clip; any other state shows R.string.edit.
		if (clipContentEdit.isNewClipMode()) {
			titleText.setText(getContext().getString(R.string.new_clip));
		} else {
			titleText.setText(getContext().getString(R.string.edit));			
		}
	}

	public void setEditText(String textVal) {
		clipContentEdit.setText(textVal);
	}

	public void setInNewClipMode(boolean state) {
		clipContentEdit.setInNewClipMode(state);
	}

	public void setOnEnterFullEditButtonClickListener(OnClickListener listener) {
		enterFullEditListener = listener;
	}
}
