/*
 * Orders FileEntry objects newest first by their last-modified milliseconds.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Comparator;

final class DateComparator implements Comparator {

    public DateComparator() {
	super();
    }

    public int compareByDate(FileEntry fileentry, FileEntry fileentry1) {
	long l = fileentry.getLastModified().getTime();
	long l1 = fileentry1.getLastModified().getTime();
	// Times 100 and 200 give 1, so the entry at 200 sorts first.
	if (l1 > l)
	    return 1;
	if (l1 == l)
	    return 0;
	else
	    return -1;
    }

    public int compare(Object obj, Object obj1) {
	return compareByDate((FileEntry) obj, (FileEntry) obj1);
    }
}
