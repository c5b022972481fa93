/*
 * Handles a tap on a list entry. It resolves the entry through SDCardFiles.resolvePath and opens
 * directories with forward history. For files, it highlights the row, enables only that row's item
 * button and reports the path to the owner's callback.
 */
package cn.norvavio.clip.view.filelist;

import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.CustomFileListView;
import cn.norvavio.clip.commom.beans.FileEntry;
import cn.norvavio.clip.commom.beans.FileItemClickListener;

import java.io.File;

class FileClickListener implements FileItemClickListener {
	final SDCardFiles owner;

	FileClickListener(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public void onFileItemClick(CustomFileListView list, FileEntry entry,
			int position) {	
		
		// Clearing first means no old highlight survives a directory change or an entry that
		// launches another app.
		owner.fileListView.setFileItemHighlight(-1);
		
		String entryPath = entry.getPath();
		String path = owner.resolvePath(entryPath);
		// Null means the entry launched another app, so nothing is navigated.
		if (path != null) {
			File file = new File(path);
			if (!file.exists()) {
				Toast.makeText(
						owner.context,
						owner.context.getText(R.string.documentmanager_fileNotExist),
						Toast.LENGTH_SHORT).show();
			} else {
				if (file.isDirectory()) {
					owner.openPath(path, true, true);
				} else {
					owner.fileListView
							.setFileItemHighlight(position);
					FileEntry[] children = owner.fileListView
							.getCurrentDir().listChildren();
					for (FileEntry fileEntry : children) {
						owner.fileListView
								.setFileItemButtonEnabled(
										fileEntry, false);
					}

					owner.fileListView
							.setFileItemButtonEnabled(
									entry, true);
					owner.refreshList();
					// With no callback set, only the cached root list is cleared for a rebuild.
					if (owner.fileClickListener == null) {
						owner.resetRootList();
					} else {
						owner.fileClickListener
								.onPathSelected(path);
						owner.onPathChanged(owner.currentPath);
					}
				}
			}

		}

	}
}
