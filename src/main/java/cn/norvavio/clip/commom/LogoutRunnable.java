/*
 * Worker-thread body started by LogoutConfirmListener. It reaches LogoutDialog through the
 * listener's owner and calls performLogout.
 */
package cn.norvavio.clip.commom;

class LogoutRunnable implements Runnable {

    public void run() {
        this.owner.owner.performLogout();
    }

    LogoutRunnable(LogoutConfirmListener logoutconfirmlistener) {
        this.owner = logoutconfirmlistener;
    }

    final LogoutConfirmListener owner;
}
