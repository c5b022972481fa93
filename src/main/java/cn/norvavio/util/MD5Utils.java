/*
 * Computes MD5 digests as lowercase hex, optionally cut to the first length bytes of the 16-byte
 * digest.
 */
package cn.norvavio.util;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * 每个字节用16进制表示的话，使用两个字符。 所以表示成16进制需要32个字符
	 */
	private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 创建 MD5消息摘要(返回16进制表示的MD5串)
	 */
	public static String md5(String str) {
		if (str == null)
			return null;
		// getBytes uses the platform default charset; 16 is the full digest length, giving 32 hex
		// characters.
		return md5Hex(str.getBytes(), 16);
	}

	/**
	 * 创建 MD5消息摘要(返回前length个字节的16进制表示串，出错时返回null)
	 */
	public static String md5Hex(byte[] inByteArray, int length) {
		try {
			MessageDigest digestMD5 = MessageDigest.getInstance("MD5");
			digestMD5.update(inByteArray);
			byte digestRs[] = digestMD5.digest();

			// 将密文按照 16进制进行编码，
			// 然后使用ASCII表，将16进制数值转换成对应字符表示
			char result[] = new char[length * 2];
			int k = 0;
			for (int i = 0; i < length; i++) {
				byte byte0 = digestRs[i];
				// 高4位与低4位分别转换成一个16进制字符
				result[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				result[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			return new String(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
