/*
 * Icons of the file list rows: a folder icon and, per file type, the icon ShareHelper picks for
 * the file name. Each bitmap is decoded once and then served from memory. init must run first
 * (ClipApp does it on creation).
 */
package cn.norvavio.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import cn.norvavio.clip.service.ShareHelper;

public class DocumentIconLoader {
	private Context context;
	private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Bitmap getFolderIcon() {
		return getIcon(R.drawable.documents_icon_mydocuments);
	}

	public Bitmap getFileIcon(String fileName) {
		return getIcon(ShareHelper.getFileIconRes(fileName, false));
	}

	private synchronized Bitmap getIcon(int resId) {
		Bitmap icon = icons.get(resId);
		if (icon == null) {
			icon = BitmapFactory.decodeResource(context.getResources(), resId);
			icons.put(resId, icon);
		}
		return icon;
	}
}
