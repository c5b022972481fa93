/*
 * Callback that receives the float window's gravity and drag state after each drag event.
 */
package cn.norvavio.clip.commom.beans;

public interface FloatWindowListener {
    public void onStateChanged(short gravity, int state);
}
