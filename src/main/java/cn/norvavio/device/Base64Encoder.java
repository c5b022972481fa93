/*
 * Encodes byte arrays to standard Base64 text with '=' padding, turning each 3-byte group into 4
 * characters looked up in encodeTable. The static block fills encodeTable with A-Z, a-z, 0-9, '+'
 * and '/', and fills decodeTable with the reverse map for ASCII codes, where 255 marks a character
 * outside the alphabet. Signed Java bytes are shifted and masked so that every table index falls
 * in 0..63.
 */
package cn.norvavio.device;

final public class Base64Encoder {
    static final private byte[] decodeTable;
    static final private char[] encodeTable;
    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (byte) 255;
        }
        // These loops map 'Z' down to 'A' to 25..0, 'z'..'a' to 51..26 and '9'..'0' to 61..52.
        for (int k = (byte) 90; k >= 65; k--)
            decodeTable[k] = (byte) (k - 65);
        for (int k = (byte) 122; k >= 97; k--)
            decodeTable[k] = (byte) ((k - 97) + 26);
        for (int k = (byte) 57; k >= 48; k--)
            decodeTable[k] = (byte) ((k - 48) + 52);
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        int i = 26;
        // The condition tests i while i2 steps through the letters, so i runs from 26 to 51
        // alongside 'a'..'z'.
        for (int i2 = 0; i <= 51; i2++) {
            encodeTable[i] = (char) ('a' + i2);
            i++;
        }
        i = 52;
        for (int i2 = 0; i <= 61; i2++) {
            encodeTable[i] = (char) ('0' + i2);
            i++;
        }
        // The char literals index positions 62 and 63.
        encodeTable['>'] = '+';
        encodeTable['?'] = '/';
    }

	public static String encode(byte[] b) {
		// check if the byte array is null
		if (b == null)
			return null;
		// get the length in bits
		int bitLength = b.length * 8;
		// check if the byte array is zero length
		if (bitLength == 0)
			return "";
		// set up some variables
		int numEncodedBytes = bitLength / 24;
		int remainder = bitLength % 24;
		int encodedStringLength = 0;
		if (remainder == 0)
			encodedStringLength = 4 * numEncodedBytes;
		else
			encodedStringLength = 4 * (numEncodedBytes + 1);
		char[] encodedString = new char[encodedStringLength];
		byte sextet0;
		byte sextet1;
		byte sextet2;
		byte nibble1;
		byte byte0;
		byte byte1;
		byte byte2;
		int j = 0, k = 0;
		while (j < numEncodedBytes) {
			// get the three bytes that will be encoded
			byte0 = b[k++];
			byte1 = b[k++];
			byte2 = b[k++];
			// get the six bit sets that will be mapped to the encoding string from the three-byte set
			nibble1 = (byte) (byte1 & 15);
			sextet0 = (byte) (byte0 & 3);
			// A negative byte sign-extends on >>, so the XOR clears the copied top bits: -128 >> 2
			// gives 0xFFFFFFE0, and ^ 192 leaves 0x20, which is 32, the same as unsigned 128 >> 2.
			if ((byte0 & -128) == 0)
				sextet1 = (byte) (byte0 >> 2);
			else
				sextet1 = (byte) ((byte0 >> 2) ^ 192);
			if ((byte1 & -128) == 0)
				sextet2 = (byte) (byte1 >> 4);
			else
				sextet2 = (byte) ((byte1 >> 4) ^ 240);
			byte sextet3 = 0;
			if ((byte2 & -128) == 0)
				sextet3 = (byte) (byte2 >> 6);
			else
				sextet3 = (byte) ((byte2 >> 6) ^ 252);
			// map each six-bit set to the associated encoded character
			encodedString[(4 * j)] = encodeTable[sextet1];
			encodedString[(4 * j) + 1] = encodeTable[sextet2 | (sextet0 << 4)];
			encodedString[(4 * j) + 2] = encodeTable[sextet3 | (nibble1 << 2)];
			encodedString[(4 * j) + 3] = encodeTable[(byte2 & 63)];
			j++;
		}
		// test for remainder
		if (remainder == 16) {
			// bitLength % 24 = 16
			byte0 = b[k];
			byte1 = b[(k + 1)];
			nibble1 = (byte) (byte1 & 15);
			sextet0 = (byte) (byte0 & 3);
			if ((byte0 & -128) == 0)
				sextet1 = (byte) (byte0 >> 2);
			else
				sextet1 = (byte) ((byte0 >> 2) ^ 192);
			if ((byte1 & -128) == 0)
				sextet2 = (byte) (byte1 >> 4);
			else
				sextet2 = (byte) ((byte1 >> 4) ^ 240);
			encodedString[(4 * j)] = encodeTable[sextet1];
			encodedString[(4 * j) + 1] = encodeTable[sextet2 | (sextet0 << 4)];
			// Two leftover bytes fill three characters and one '='; "Ma" gives "TWE=" because
			// nibble 1 << 2 = 4 is 'E'.
			encodedString[(4 * j) + 2] = encodeTable[(nibble1 << 2)];
			encodedString[(4 * j) + 3] = '=';
		} else if (remainder == 8) {
			// bitLength % 24 = 8
			byte0 = b[k];
			sextet0 = (byte) (byte0 & 3);
			if ((byte0 & -128) == 0)
				sextet1 = (byte) (byte0 >> 2);
			else
				sextet1 = (byte) ((byte0 >> 2) ^ 192);
			encodedString[(4 * j)] = encodeTable[sextet1];
			// A single leftover byte puts its low 2 bits at the top of the second index, so "M"
			// gives "TQ==" through 1 << 4 = 16.
			encodedString[(4 * j) + 1] = encodeTable[(sextet0 << 4)];
			encodedString[(4 * j) + 2] = '=';
			encodedString[(4 * j) + 3] = '=';
		}
		return new String(encodedString);
	}
}
