/*
 * Orders FileEntry objects by name using the shared Chinese collator.
 */
package cn.norvavio.clip.commom.beans;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator implements Comparator {

    public NameComparator() {
	super();
    }

    public int compareByName(FileEntry first, FileEntry second) {
	// At PRIMARY strength names differing only in case or accents compare equal; it is set on the
	// shared instance.
	CollatorHolder.collator.setStrength(Collator.PRIMARY);
	return CollatorHolder.collator.compare(first.getName(),
		second.getName());
    }

    public int compare(Object first, Object second) {
	return compareByName((FileEntry) first, (FileEntry) second);
    }
}
