/*
 * Root-list entry whose name and path are both a label from getRootNames. It always reports a
 * directory, and isVirtual returns the selected flag.
 */
package cn.norvavio.clip.view.filelist;

import cn.norvavio.clip.commom.beans.NullFileEntry;

public class FileItem extends NullFileEntry {

	String name = "";

	String path = "";

	boolean selected = false;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean isVirtual() {
		return selected;
	}
}
