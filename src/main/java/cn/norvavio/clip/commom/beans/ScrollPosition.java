/*
 * Pairs a list position with the row's top offset in pixels.
 */
package cn.norvavio.clip.commom.beans;

class ScrollPosition {

    public int position;
    public int top;

    public ScrollPosition(int position, int top) {
	super();
	this.position = position;
	this.top = top;
    }
}
