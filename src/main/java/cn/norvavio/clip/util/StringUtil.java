/*
 * String helpers for paths, file sizes, random digit strings and formatting. getFileName builds on
 * the two lastPathSeparatorIndex variants, and formatFileSize goes through format.
 */
package cn.norvavio.clip.util;

import java.util.Random;

public class StringUtil {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static int lastPathSeparatorIndex(String path) {
        // A forward slash is preferred, and the backslash is searched only when no slash exists:
        // for "a/b\c" the result is 1, not the later backslash.
        int index = path.lastIndexOf('/');
        if (index == -1) {
            index = path.lastIndexOf('\\');
        }
        return index;
    }

    public static int lastPathSeparatorIndex(String path, int fromIndex) {
        int index = path.lastIndexOf('/', fromIndex);
        if (index == -1) {
            index = path.lastIndexOf('\\', fromIndex);
        }
        return index;
    }

    public static String formatFileSize(double size) {
        String formatted = "";
        double fileSize = size;
        // Negative sizes give an empty string, and sizes between 0 and 1 are raised to 1 so they
        // print as "1 B". Each unit step divides by 1024: 1536 becomes 1.5 and prints "1.5 KB",
        // and 3145728 prints "3.0 MB". Anything of 1024 GB or more still prints in GB.
        if (fileSize < 0.0) {
            formatted = "";
        } else {
            if ( (fileSize < 1.0) && (fileSize > 0.0)) {
                fileSize = 1.0;
            }

            if (fileSize < 1024) {
                formatted = format("%.0f B", fileSize);
            } else {
                fileSize /= 1024;
                if (fileSize < 1024) {
                    formatted = format("%.1f KB", fileSize);
                } else {
                    fileSize /= 1024;
                    if (fileSize < 1024) {
                        formatted = format("%.1f MB", fileSize);
                    } else {
                        fileSize /= 1024;
                        formatted = format("%.1f GB", fileSize);
                    }
                }
            }
        }
        return formatted;
    }

    public static String randomDigits(int len) {
        final char[] digits = {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
        };
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        // Each character is drawn independently from the ten digits; a len of 0 or less gives an
        // empty string.
        for (int i = 0; i < len; ++i) {
            char c = digits[random.nextInt(digits.length)];
            buffer.append(c);
        }
        return buffer.toString();
    }

    public static String getFileName(String path) {
        // Returns the last path component and drops one trailing separator: "a/b.txt" gives
        // "b.txt", "a/dir/" gives "dir", "dir/" gives "dir", "/" stays "/", and a string without
        // separators comes back whole.
        int index = lastPathSeparatorIndex(path);
        int strLength = path.length();
        int start, end;
        if (index == -1) {
            start = 0;
            end = strLength;
        } else if (index == (strLength - 1)) {
            // With index 0, as in "/", the search starts at -1 and finds nothing, which leads to
            // the single-character case.
            int index2 = lastPathSeparatorIndex(path, index - 1);
            if (index2 == -1) {
                start = 0;
                if (strLength == 1) {
                    end = strLength;
                } else {
                    end = index;
                }
            } else {
                start = index2 + 1;
                end = index;
            }
        } else {
            start = index + 1;
            end = strLength;
        }
        return path.substring(start, end);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
