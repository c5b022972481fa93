/*
 * Holds one shared, reassignable DateComparator for sorting file entries.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Comparator;

/**
 * 以文件修改时间为排序规则
 */
public class DateComparatorHolder {

    public static Comparator dateComparator = new DateComparator();

}
