/*
 * Supplies the touch offsets that DragTouchListener uses in place of the initial down point.
 */
package cn.norvavio.clip.commom.beans;

public interface DraggableView {
    float getOffsetX();

    float getOffsetY();
}
