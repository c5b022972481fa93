/*
 * Chooses which ReceiveClipView panel shows: introduction, text preview or file transfer.
 */
package cn.norvavio.clip.qrcode.send.view;

public enum ViewMode {
	none, text, file
}
