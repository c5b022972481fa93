/*
 * A FileEntry backed by a java.io.File. Each query asks the file at the time of the call, so
 * results reflect the disk at that moment. It is never virtual.
 */
package cn.norvavio.clip.commom.beans;

import java.io.File;
import java.util.Date;

public class FileSystemEntry implements FileEntry {

    private File file;

    public FileSystemEntry(File file) {
	super();
	this.file = file;
    }

    public FileSystemEntry(String path) {
	super();
	file = new File(path);
    }

    public Date getLastModified() {
	// A missing file reports 0, which gives the epoch date.
	return new Date(file.lastModified());
    }

    public String getName() {
	return file.getName();
    }

    public String getPath() {
	return file.getPath();
    }

    public long getLength() {
	return file.length();
    }

    public boolean isDirectory() {
	return file.isDirectory();
    }

    public boolean isHidden() {
	return file.isHidden();
    }

    public FileEntry[] listChildren() {
	FileEntry entries[];
	// listFiles gives null when the path is not a readable directory, and that null is returned as
	// is. Otherwise each child is wrapped in a new entry in listFiles' order, which is
	// unspecified.
	File files[] = file.listFiles();
	if (files != null) {
	    int i = 0;
	    int count = files.length;
	    entries = new FileEntry[count];
	    while (i < count) {
		File child = files[i];
		FileSystemEntry entry = new FileSystemEntry(child);
		entries[i] = entry;
		i++;
	    }
	} else {
	    entries = null;
	}
	return entries;
    }

    public boolean isVirtual() {
	return false;
    }
}
