/*
 * The push button area of the floating clipboard, which shows a send button, a circular progress
 * view and the outcome of a push. pushClip checks the network, running state, clip content, the
 * local file's presence and size, and login. It reports each state to the parent SystemClipContent
 * and then starts PushClipTask on a new thread. showPushResult sets the text, icon and
 * clickability from a PushState, and after success or failure posts SendViewRefreshTask two
 * seconds later. setParentContent must be called before either path reaches the parent.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clip.store.ClipStatus;

/**
 * <br>
 * 发送的View<br>
 * 
 */
public class SystemClipContent_SendView extends FrameLayout {

	private View pushArea;

	private ImageView pushImage;

	private TextView pushText;

	private View progressBar;

	SystemClipContent parentContent;

	/**
	 * Re-attached by showPushResult only for NORMAL and CANCEL, so the button cannot be pressed
	 * while a result is showing.
	 */
	private OnClickListener pushClickListener = new SendViewClickListener(this);

	public SystemClipContent_SendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.system_clip_content_sendview,
				this);
		pushArea = view.findViewById(R.id.push_area);
		pushArea.setOnClickListener(pushClickListener);
		pushText = (TextView) view
				.findViewById(R.id.system_clip_content_push_text);
		pushImage = (ImageView) view
				.findViewById(R.id.system_clip_content_push);

		progressBar = view.findViewById(R.id.circle_progressBar);

	}

	/**
	 * The progress view replaces the button, and showPushResult switches them back.
	 */
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		pushArea.setVisibility(View.GONE);
	}

	public void setParentContent(SystemClipContent clipContentLayout) {
		parentContent = clipContentLayout;
	}

	/**
	 * Synchronized on this view, so concurrent callers update the widgets one at a time.
	 */
	public synchronized void showPushResult(final PushState sendState) {
		pushArea.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		if (sendState == PushState.SUCCESS) {
			pushText.setText(R.string.clip_push_done);
			pushImage.setImageResource(R.drawable.result_ok);
			pushImage.setVisibility(View.VISIBLE);
		} else if (sendState == PushState.FAILED) {
			pushText.setText(R.string.clip_push_fail);
			pushImage.setImageResource(R.drawable.result_faild);
			pushImage.setVisibility(View.VISIBLE);
			Log.d("clip", "result failed");
		} else if (sendState == PushState.NORMAL) {
			pushText.setText(R.string.system_clip_board_pull_data);
			pushImage.setImageResource(R.drawable.float_button_clip2cloud);
			pushImage.setVisibility(View.VISIBLE);
		} else {
			// Any other state, such as CANCEL or null, shows the pull label with no icon and asks
			// the parent to refresh its content.
			pushText.setText(R.string.system_clip_board_pull_data);
			pushImage.setVisibility(View.GONE);
			parentContent.refreshContent();
		}
		if (sendState == PushState.NORMAL || sendState == PushState.CANCEL) {
			pushArea.setOnClickListener(pushClickListener);
		} else {
			pushArea.setOnClickListener(null);
		}

		// Only final results schedule the 2000 ms refresh. NORMAL and CANCEL stay as they were
		// set.
		if (sendState == PushState.SUCCESS || sendState == PushState.FAILED) {
			Log.d("clip", "postDelayed");
			postDelayed(new SendViewRefreshTask(this), 2000);
		}
	}

	protected void pushClip(CloudItem currentClip) {
		// The checks run in order, and each failure returns early with a toast or a parent call:
		// network, the running warning, a missing clip or path, and then, for file clips, the
		// local file's presence and size.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		AnalyticsTracker.sendClickEvent(getContext(),
				"float_window_send_clicked");

		if (ClipShareUtil.isRunningAndWarn(getContext())) {
			return;
		}

		if (currentClip == null || currentClip.getPath() == null) {
			Toast.makeText(getContext(), R.string.system_clip_board_no_data,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (currentClip.isFile()) {
			if (!currentClip.hasLocalFile()) {
				Toast.makeText(getContext(), R.string.file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			}
			// 5242880 bytes is 5 × 1024 × 1024, so files larger than 5 MB stop with the too-large
			// message.
			if (currentClip.getFileSize() > 5242880L) {
				parentContent.showFileTooLargeToast();
				return;
			} 
		}
		
		// For file clips the upload display starts from zero before login is checked.
		if( currentClip.isFile()) {
			parentContent.showFileUploading(0);
		}
		CloudClient connection = CloudConnection.getInstance()
				.getConnection();

		if (connection == null || !connection.isLoggedIn()) {
			parentContent.handlePushStatus(ClipStatus.PUSH_NOT_LOGIN);
		} else {

			parentContent.handlePushStatus(ClipStatus.PUSH_SENDING);
			// Text longer than 2000 characters also reports overflow after SENDING, but the send
			// thread still starts.
			if( currentClip != null && !currentClip.isFile()) {
				String content = currentClip.getPath();
				if (content != null && content.length() > 2000) {
					parentContent
							.handlePushStatus(ClipStatus.PUSH_TEXT_OVERFLOW);
				}
			}

			// The send work runs on a new thread rather than the UI thread.
			new Thread(new PushClipTask(this, currentClip)).start();
		}
	}

}
