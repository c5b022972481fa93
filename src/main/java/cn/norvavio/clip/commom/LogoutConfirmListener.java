/*
 * Positive-button handler: it shows the progress dialog on the UI thread, then runs performLogout
 * on a new thread through LogoutRunnable, so the client reset does not block the UI.
 */
package cn.norvavio.clip.commom;

import android.content.DialogInterface;

class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {

    LogoutConfirmListener(LogoutDialog logoutdialog) {
        this.owner = logoutdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        this.owner.showProgressDialog(this.owner.context);
        new Thread(new LogoutRunnable(this)).start();
    }

    final LogoutDialog owner;
}
