/*
 * Shows a file clip as an icon, a name with its formatted size, and a view or download button that
 * gives way to a progress bar and cancel icon during transfer. The CloudClipService is fetched
 * once in the constructor and read by bindClip. bindClip fills in the name and hands transfer
 * state to the parent SystemClipContent, so setParentContent must be called before it.
 * showClipState restores the idle button and picks the icon and label from the item.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.ShareHelper;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;

/**
 * <br>
 * 剪贴板文件内容显示<br>
 * 
 */
public class SystemClipContent_FileView extends FrameLayout {

	/** 用来显示文件图标的ImageView */
	private ImageView docImage;

	/** 父节点内容框 */
	SystemClipContent parentContent;

	/** 用来显示文件名称的文本 */
	private TextView docName;

	/**
	 * Touch target for the document row, handled by FileViewTouchListener.
	 */
	private View docArea;

	/** 查看或者下载文件的按钮 */
	private TextView downloadButton;

	/** 查看或者下载按钮的点击监听 */
	private View.OnClickListener downloadClickListener = new FileDownloadClickListener(
			this);

	private View.OnTouchListener docTouchListener = new FileViewTouchListener(
			this);

	/** 传输文件的进度条 */
	private ProgressBar transferProgress;

	/** 取消传输文件的图标 */
	private View cancelImage;

	CloudClipService clipSession;

	public SystemClipContent_FileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clipSession = CloudConnection.getInstance()
				.getClipService();
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View fileViewContent = inflater.inflate(
				R.layout.system_clip_content_fileview, null);
		addView(fileViewContent);

		docArea = fileViewContent.findViewById(R.id.doc_area);
		docArea.setOnTouchListener(docTouchListener);

		docImage = (ImageView) fileViewContent.findViewById(R.id.doc_img);
		docName = (TextView) fileViewContent.findViewById(R.id.doc_name);
		downloadButton = (TextView) fileViewContent
				.findViewById(R.id.download_btn);
		downloadButton.setOnClickListener(downloadClickListener);
		transferProgress = (ProgressBar) fileViewContent
				.findViewById(R.id.transfer_progress);
		cancelImage = fileViewContent.findViewById(R.id.cancel_img);
		cancelImage.setOnClickListener(new FileCancelClickListener(this));
	}

	/** 显示文件需要传输的进度 */
	private void showProgressState(int progress) {
		// Hides the button and shows the progress bar and cancel icon. The bar shows the progress
		// passed in.
		downloadButton.setVisibility(View.GONE);
		cancelImage.setVisibility(View.VISIBLE);
		transferProgress.setVisibility(View.VISIBLE);
		transferProgress.setProgress(progress);
	}

	/** 显示传输进度 */
	public void showTransferProgress(int progress) {
		showProgressState(progress);
	}

	public void setParentContent(SystemClipContent clipContentLayout) {
		parentContent = clipContentLayout;
	}

	public void bindClip(CloudItem clip) {
		// clip must be non-null, since its path and size are read at once.
		String path = clip.getPath();
		long fileSize = clip.getFileSize();
		// The label is the path followed by the formatted size in brackets.
		docName.setText(path + " (" + ShareHelper.formatFileSize(fileSize) + ")");
		// When the service's transfer state equals "STATE_RUNNING", hasLocalFile chooses
		// between uploading and complete, and both receive the transfer progress. Otherwise the push
		// state is reset to NORMAL.
		if (clipSession.getTransferState().equals("STATE_RUNNING")) {
			if (clip.hasLocalFile()) {
				parentContent
						.showFileUploading(clipSession.getTransferProgress());
			} else {
				parentContent.showFileComplete(clipSession
						.getTransferProgress());
			}
		} else {
			parentContent.updateSendState(PushState.NORMAL);
		}
	}

	/** 显示文件需要传输的进度 */
	public void showDownloadProgress(int progress) {
		showProgressState(progress);
	}

	public void showClipState(CloudItem item) {
		cancelImage.setVisibility(View.GONE);
		transferProgress.setVisibility(View.GONE);
		downloadButton.setVisibility(View.VISIBLE);
		// A null item only resets visibility and leaves the icon and label unchanged.
		if (item != null) {
			boolean isRecv = item.hasLocalFile();
			// Favorite items get the view label and other items the download label. The same flag
			// is passed to the icon lookup.
			if (isRecv) {
				docImage.setImageResource(ShareHelper.getFileIconRes(
						item.getPath(), isRecv));
				downloadButton.setText(R.string.tap_view_txt);
			} else {
				docImage.setImageResource(ShareHelper.getFileIconRes(
						item.getPath(), isRecv));
				downloadButton.setText(R.string.download_view_txt);
			}
		}
	}
}
