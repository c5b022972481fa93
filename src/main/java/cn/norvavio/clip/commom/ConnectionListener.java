/*
 * KApp.dispatchConnected calls onConnected on each registered listener when connectivity is
 * reported up.
 */
package cn.norvavio.clip.commom;

public interface ConnectionListener {

    public abstract void onConnected();
}
