/*
 * Receives each scan outcome from QRCodeJoinView; after a failed query the code arrives as null.
 */
package cn.norvavio.clip.qrcode.view;

public interface ScanFinishedListener {
    /**
     * 扫描结束时回调
     *
     * @param isReady 成功与否标志
     * @param qrCode 字符串二维码
     */
    public void onScanFinished(boolean isReady, String qrCode);
}
