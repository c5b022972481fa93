/*
 * Holds one shared, reassignable NameComparator for sorting file entries.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Comparator;

public class NameComparatorHolder {

    public static Comparator nameComparator = new NameComparator();

}
