/*
 * Orders FileEntry objects by byte length, smallest first.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Comparator;

final class SizeComparator implements Comparator {

    public SizeComparator() {
	super();
    }

    public int compareBySize(FileEntry first, FileEntry second) {
	long firstLength = first.getLength();
	long secondLength = second.getLength();
	// Lengths 10 and 20 give -1, so the 10-byte entry sorts first.
	if (firstLength > secondLength)
	    return 1;
	if (firstLength == secondLength)
	    return 0;
	else
	    return -1;
    }

    public int compare(Object first, Object second) {
	return compareBySize((FileEntry) first, (FileEntry) second);
    }
}
