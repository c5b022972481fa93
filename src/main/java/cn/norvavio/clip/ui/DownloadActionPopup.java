/*
 * Opens a cloud item's local file in another app, and shows a popup with download and cancel
 * buttons when no app can view it. openFile builds an ACTION_VIEW intent from the item's local
 * path and MIME type and asks the package manager whether any activity matches. It then either
 * starts that activity or calls showPopup. The popup is built once and reused, and both button
 * listeners dismiss it through the shared popup field.
 */
package cn.norvavio.clip.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.AutoDismissPopup;
import cn.norvavio.clip.service.ShareHelper;
import cn.norvavio.clipsdk.CloudItem;

import java.io.File;
import java.util.List;

public class DownloadActionPopup {

	Context context;

	/**
	 * Created on the first showPopup and reused after that; the click listeners dismiss it, so it
	 * must exist before they run.
	 */
	AutoDismissPopup popup;

	public DownloadActionPopup(Context context) {
		this.context = context;
	}

	/**
	 * Inflates from the context passed in, not the stored one, and attaches the download and
	 * cancel listeners.
	 */
	public View createContentView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 载入xml定义的listpopup视图布局
		View view = inflater.inflate(R.layout.quick_action_download, null);
		View downloadBtn = view.findViewById(R.id.download);
		downloadBtn.setOnClickListener(new OpenWebsiteClickListener(this));
		// 给cancel按钮添加动作监听器
		View cannelBtn = view.findViewById(R.id.cancel);
		cannelBtn.setOnClickListener(new CancelClickListener(this));
		return view;
	}

	public void showPopup(Context context, View view) {
		// The anchor view is used only on the first call; later calls reuse the popup anchored to
		// that first view.
		if (popup == null) {
			popup = new AutoDismissPopup(view);
			View contentView = createContentView(context);
			// 给选项view加了监听事件
			popup.setContent(contentView);
		}
		popup.showAt(-10, 15);
	}

	public void openFile(CloudItem imgItem, Context context, View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the activity start even when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Only items whose local file exists are read from their file_local_path extra; any other
		// item gets the file-not-exist toast.
		if (imgItem.hasLocalFile()) {
			File file = new File(imgItem.getExtra("file_local_path"));
			Uri uri = Uri.fromFile(file);
			String type = ShareHelper.getMimeType(imgItem);
			intent.setDataAndType(uri, type);

			try {
				if (canHandleIntent(intent, context)) {
					context.startActivity(intent);
				} else {
					showPopup(context, view);
				}
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.no_suitable_software, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
		}
	}

	public boolean canHandleIntent(Intent intent, Context context) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which openFile
		// adds to the intent; an empty list means no app can view it.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() != 0;
	}
}
