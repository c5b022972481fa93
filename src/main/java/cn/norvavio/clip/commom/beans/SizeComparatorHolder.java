/*
 * Holds one shared, reassignable SizeComparator for sorting file entries.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Comparator;

public class SizeComparatorHolder {

    public static Comparator sizeComparator = new SizeComparator();

}
