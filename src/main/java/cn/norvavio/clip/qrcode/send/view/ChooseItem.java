/*
 * Holds the label and icon resource for one cell of the send option grid.
 */
package cn.norvavio.clip.qrcode.send.view;

class ChooseItem {
	public ChooseItem(SendChooseView owner, String label, int iconRes) {
		this.owner = owner;
		this.label = label;
		this.iconRes = iconRes;
	}

	final SendChooseView owner;
	String label;
	int iconRes;
}
