/*
 * View or download button of the file row. A file that is already on the device opens; otherwise,
 * with a network and a login, the download runs on its own thread and the row shows its progress.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.clipsdk.CloudItem;

class FileDownloadClickListener implements View.OnClickListener {

	final SystemClipContent_FileView fileView;

	FileDownloadClickListener(SystemClipContent_FileView v) {
		fileView = v;
	}

	@Override
	public void onClick(View v) {
		SystemClipContent content = fileView.parentContent;
		CloudItem item = content.getClipItem();
		if (item == null) {
			return;
		}
		if (item.hasLocalFile()) {
			content.openCurrentFile();
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(v.getContext())) {
			Toast.makeText(v.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}
		if (ClipShareUtil.isRunningAndWarn(v.getContext())) {
			return;
		}
		if (!CloudConnection.getInstance().getConnection().isLoggedIn()) {
			content.showLoginPrompt();
			return;
		}
		content.showFileComplete(0);
		new Thread(new FileDownloadTask(fileView, item)).start();
	}
}
