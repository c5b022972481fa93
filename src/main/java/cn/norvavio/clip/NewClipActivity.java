/*
 * Full-screen clip editor. onCreate inflates the layout and looks up the title and the
 * SystemClipContentEdit. setupViews then reads the NEW_CLIP extra to pick the editor mode and
 * title, and wires the back, finish, content, push and mode-change listeners. After that, the
 * CONTENT_TEXT extra fills the editor, and a CLIP_ID extra loads that item from the clip service
 * and shows it. updateTitle keeps the title in step with clipContentEdit.isNewClipMode when the
 * mode changes, and onStop always ends the edit and closes the activity.
 */
package cn.norvavio.clip;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.view.clipboard.SystemClipContentEdit;
import cn.norvavio.clipsdk.CloudItem;

public class NewClipActivity extends ActivityController {

    /**
     * Package-visible so listener classes such as SaveClickListener can read the clip data, mode
     * and content from it.
     */
    SystemClipContentEdit clipContentEdit;
    private TextView titleView;
    private View rootView;

    private Context asContext() {
        return this;
    }

    private void setupViews() {
        // A missing extra defaults to false, so the screen opens in edit mode with the edit title.
        boolean newClip = getIntent().getBooleanExtra("NEW_CLIP", false);
        clipContentEdit.setInNewClipMode(newClip);
        if(newClip) {
            titleView.setText(asContext().getString(R.string.new_clip));
        }else{
            titleView.setText(asContext().getString(R.string.edit));
        }

        rootView.findViewById(R.id.btn_back).setOnClickListener(backClickListener);
        rootView.findViewById(R.id.btn_finish).setOnClickListener(finishClickListener);

        clipContentEdit.setInFullEditMode(true);

        clipContentEdit.setOnClickListener(new ContentClickListener(this));
        clipContentEdit.setPushButtonClickListener(new PushButtonClickListener(this));
        clipContentEdit.setOnNewClipModeChangedListener(new NewClipModeChangedListener(this));
    }


    /**
     * Both listeners are created at field initialisation, before onCreate, and hold this activity.
     * They are attached to the buttons only in setupViews, after the views exist.
     */
    View.OnClickListener finishClickListener = new FinishClickListener(NewClipActivity.this);

    View.OnClickListener backClickListener = new SaveClickListener(NewClipActivity.this);

    final void showBlankError() {
        Toast toast = Toast.makeText(asContext(), R.string.can_not_send_blank, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void updateTitle() {
        if (clipContentEdit.isNewClipMode()) {
            titleView.setText(asContext().getString(R.string.new_clip));
        }else {
            titleView.setText(asContext().getString(R.string.edit));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.system_clip_full_edit, null);

        this.setContentView(rootView);
        titleView = (TextView) rootView.findViewById(R.id.text_title);
        clipContentEdit = (SystemClipContentEdit) rootView.findViewById(R.id.form_system_clip_content);
        // setupViews dereferences titleView and clipContentEdit, so it must run after both lookups
        // above.
        setupViews();

        String content = getIntent().getStringExtra("CONTENT_TEXT");
        // This runs even when CONTENT_TEXT is absent, in which case setText receives null.
        clipContentEdit.setText(content);
        String clipId = getIntent().getStringExtra("CLIP_ID");
        if(clipId != null) {
            CloudItem item = CloudConnection.getInstance().getClipService().getItem(clipId);
            clipContentEdit.showClipData(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The edit is finished before the activity, so a hidden editor is never returned to with
        // unsaved state pending.
        clipContentEdit.finishEdit();
        finish();
    }
}
