package cn.norvavio.logging;

import android.util.Base64;

public class Base64Codec {

    protected Base64Codec() {
    }

    /**
     * Decode the data using the default Base64 flags
     * 
     * @param encoded data to be decoded
     * @return decoded data
     */
    public static byte[] decodeBase64(byte[] encoded) {
        return Base64.decode(encoded, 0, encoded.length, Base64.DEFAULT);
    }

    /**
     * Encode the data using the default Base64 flags
     * 
     * @param data data to be encoded
     * @return encoded data
     */
    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, 0, data.length, Base64.DEFAULT);
    }
}
