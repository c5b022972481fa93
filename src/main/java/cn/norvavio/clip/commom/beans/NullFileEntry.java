/*
 * A placeholder FileEntry: an empty, non-hidden, non-virtual file with an empty name and path,
 * zero length and null children. Its date is the moment of each call.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Date;

public class NullFileEntry implements FileEntry {

    public NullFileEntry() {
	super();
    }

    public Date getLastModified() {
	return new Date();
    }

    public String getName() {
	return "";
    }

    public String getPath() {
	return "";
    }

    public long getLength() {
	return 0L;
    }

    public boolean isDirectory() {
	return false;
    }

    public boolean isHidden() {
	return false;
    }

    public FileEntry[] listChildren() {
	return null;
    }

    public boolean isVirtual() {
	return false;
    }
}
