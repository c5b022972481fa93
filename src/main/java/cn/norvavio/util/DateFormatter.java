/*
 * Shared date patterns. SimpleDateFormat is not thread-safe, so formatting goes through static
 * synchronized methods that lock on the class.
 */
package cn.norvavio.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 紧凑型的日期格式（不带分隔符） */
    public static final DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static synchronized String formatDateTime(Date date) {
        return formatWith(date, dateTimeFormat);
    }

    /**
     * Only calls made through these methods share the class lock.
     */
    public static synchronized String formatWith(Date date, DateFormat format) {
        return format.format(date);
    }
}
