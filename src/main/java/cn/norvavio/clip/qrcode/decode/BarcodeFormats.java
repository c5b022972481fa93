/*
 * Builds fixed groups of barcode formats once, when the class loads, for use as decode hints.
 * There are five retail 1D formats, a wider 1D set that adds four more, and one-entry QR Code and
 * Data Matrix lists. DecodeThread joins the last three when a caller gives no formats.
 */
package cn.norvavio.clip.qrcode.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

final class BarcodeFormats {

    static final Vector ONE_D_FORMATS;
    static final Vector QR_CODE_FORMATS;
    static final Vector DATA_MATRIX_FORMATS;
    static final Vector ALL_1D_FORMATS;

    static {
        ONE_D_FORMATS = new Vector(5);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_A);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_E);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_13);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS.add(BarcodeFormat.RSS_14);

        // The capacity is 5 + 4 = 9, so all nine 1D formats fit without the Vector growing.
        ALL_1D_FORMATS = new Vector(ONE_D_FORMATS.size() + 4);
        ALL_1D_FORMATS.addAll(ONE_D_FORMATS);
        ALL_1D_FORMATS.add(BarcodeFormat.CODE_39);
        ALL_1D_FORMATS.add(BarcodeFormat.CODE_93);
        ALL_1D_FORMATS.add(BarcodeFormat.CODE_128);
        ALL_1D_FORMATS.add(BarcodeFormat.ITF);

        QR_CODE_FORMATS = new Vector(1);
        QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);

        DATA_MATRIX_FORMATS = new Vector(1);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

}
