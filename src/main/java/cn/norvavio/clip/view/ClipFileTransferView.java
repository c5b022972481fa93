/*
 * A file clip row: icon, name with size, a view or download text, and during a transfer a
 * progress bar with a cancel icon. It uses the same layout as the floating panel's file row; the
 * QR send screen sets each part through the setters below.
 */
package cn.norvavio.clip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.clip.R;

public class ClipFileTransferView extends FrameLayout {
	private ImageView fileImg;
	private TextView fileName;
	private TextView downloadText;
	private ProgressBar progressBar;
	private View cancelImg;

	public ClipFileTransferView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.system_clip_content_fileview, this);
		fileImg = (ImageView) view.findViewById(R.id.doc_img);
		fileName = (TextView) view.findViewById(R.id.doc_name);
		downloadText = (TextView) view.findViewById(R.id.download_btn);
		progressBar = (ProgressBar) view.findViewById(R.id.transfer_progress);
		cancelImg = view.findViewById(R.id.cancel_img);
	}

	public void setOnDownloadTextClickListener(View.OnClickListener listener) {
		downloadText.setOnClickListener(listener);
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		cancelImg.setOnClickListener(listener);
	}

	public void setFileName(String name) {
		fileName.setText(name);
	}

	public void setFileImg(int resId) {
		fileImg.setImageResource(resId);
	}

	public void setFileDownloadText(String text) {
		downloadText.setText(text);
	}

	public void setDownloadTextViewVisibility(boolean visible) {
		downloadText.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setProgressViewVisibility(boolean visible) {
		progressBar.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setCancelImgViewVisibility(boolean visible) {
		cancelImg.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
