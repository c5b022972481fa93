/*
 * Called on every bind of a row whose button shows; a null result keeps the existing button.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;

/**
 * 创建在item上面的按钮
 */
public interface ButtonViewProvider {

    public abstract View createButtonView();
}
