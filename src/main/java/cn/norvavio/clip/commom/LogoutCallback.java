/*
 * LogoutHandler calls this when performLogout reports result code 16.
 */
package cn.norvavio.clip.commom;

public interface LogoutCallback {

    public abstract void onLogoutSuccess();
}
