/*
 * Orders FileEntry objects by byte length, smallest first.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Comparator;

final class SizeComparator implements Comparator {

    public SizeComparator() {
	super();
    }

    public int compareBySize(FileEntry fileentry, FileEntry fileentry1) {
	long l = fileentry.getLength();
	long l1 = fileentry1.getLength();
	// Lengths 10 and 20 give -1, so the 10-byte entry sorts first.
	if (l > l1)
	    return 1;
	if (l == l1)
	    return 0;
	else
	    return -1;
    }

    public int compare(Object obj, Object obj1) {
	return compareBySize((FileEntry) obj, (FileEntry) obj1);
    }
}
