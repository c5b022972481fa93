/*
 * KApp.onLocaleChanged calls onUpdate on each registered listener after it has reloaded the UI
 * language.
 */
package cn.norvavio.clip.commom;

public interface LocaleUpdateListener {

    public abstract void onUpdate();
}
