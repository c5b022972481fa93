/*
 * String helpers: byte-size formatting, blank and prefix checks, file extension lookup and last
 * path separator lookup.
 */
package cn.norvavio.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	private static final char HEX_CHARS[] = "0123456789ABCDEF".toCharArray();

	/**
	 * 格式化Bytes字节结果字符串
	 * @param nSize
	 * @return
	 */
	public static String formatSize(double nSize) {
		String szStrSize = "-"; // 异常情况
		if (nSize < .0) {
			return szStrSize;
		}

		// Negative sizes give "-" above. Values between 0 and 1 round up to print "1 B", while
		// exactly 0 prints "0 B".
		if (nSize < 1 && nSize > 0)
			nSize = 1;
		if (nSize < 1024.0) {
			szStrSize = formatString("%.0f B", nSize);
		} else {
			// Each step divides by 1024, so 1536 gives 1.5 and "1.5 KB"; GB is the largest unit.
			// String.format uses the default locale, so the decimal mark can differ.
			final double KB = nSize / 1024.0;
			if (KB < 1024.0) {
				szStrSize = formatString("%.1f KB", KB);
			} else {
				final double MB = KB / 1024.0;
				if (MB < 1024.0) {
					szStrSize = formatString("%.1f MB", MB);
				} else {
					szStrSize = formatString("%.1f GB", MB / 1024.0);
				}
			}
		}
		return szStrSize;
	}

	public static String formatString(String format, Object... args){
		return String.format(format,args);
	}

	public static boolean isBlank(String s) {
		if (s == null || s.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean startsWithAny(String[] starts, String string){
		// A null array or string gives false; an empty prefix in starts matches any string.
		if(string == null || starts == null) {
            return false;
		}
		for(int i = 0;i< starts.length;i++){
			if(string.startsWith(starts[i])){
				return true;
			}
		}
		return false;
	}

	public static String getExtension(String file_path){
		int dotIndex = file_path.lastIndexOf('.');
		final int len = file_path.length();
		// No dot or a trailing dot gives "". A dot only in a directory name, as in "a.b/c", gives
		// "b/c". A null path throws NullPointerException.
		String szFileExt = (dotIndex == -1 || dotIndex == (len -1)) ? "" : file_path.substring(dotIndex + 1, len);
		return szFileExt;
	}

	public static int lastSeparatorIndex(String path){
		int unix_index = path.lastIndexOf('/');
		// '/' wins, and '\\' is looked up only when there is no '/'; for "a\\b/c" this returns 3,
		// and -1 when neither is present.
		return unix_index == -1 ? path.lastIndexOf('\\') : unix_index;
	}
}
