/*
 * Orders FileEntry objects newest first by their last-modified milliseconds.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Comparator;

final class DateComparator implements Comparator {

    public DateComparator() {
	super();
    }

    public int compareByDate(FileEntry first, FileEntry second) {
	long firstTime = first.getLastModified().getTime();
	long secondTime = second.getLastModified().getTime();
	// Times 100 and 200 give 1, so the entry at 200 sorts first.
	if (secondTime > firstTime)
	    return 1;
	if (secondTime == firstTime)
	    return 0;
	else
	    return -1;
    }

    public int compare(Object first, Object second) {
	return compareByDate((FileEntry) first, (FileEntry) second);
    }
}
