/*
 * Negative-button handler for the logout confirmation; its onClick takes no action of its own.
 */
package cn.norvavio.clip.commom;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    CancelClickListener(LogoutDialog logoutdialog) {
        this.owner = logoutdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

    }

    final LogoutDialog owner;
}
