/*
 * Virtual top directory whose path and name are the marker "ROOT", which openPath and goUp check.
 * listChildren returns the items array that fillRootItems sets, or null before it has run.
 */
package cn.norvavio.clip.view.filelist;

import java.util.List;

import cn.norvavio.clip.commom.beans.FileEntry;
import cn.norvavio.clip.commom.beans.NullFileEntry;

class RootItem extends NullFileEntry {
	final SDCardFiles owner;

	String rootPath = "ROOT";

	List list;

	FileEntry[] items;

	RootItem(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public String getPath() {
		return this.rootPath;
	}

	@Override
	public String getName() {
		return this.rootPath;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public FileEntry[] listChildren() {
		return this.items;
	}
}
