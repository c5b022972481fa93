/*
 * Receives the result code from performLogout on the thread that built the LogoutDialog. Every
 * message first dismisses the progress dialog, if one exists. Code 16 calls the logout callback,
 * 17 shows the logout-failed toast and 18 the no-network toast. Any other code only dismisses the
 * dialog.
 */
package cn.norvavio.clip.commom;

import android.os.Message;
import android.widget.Toast;

import cn.norvavio.clip.R;

class LogoutHandler extends android.os.Handler {

    LogoutHandler(LogoutDialog dialog) {
        super();
        this.owner = dialog;
    }

    public void dispatchMessage(Message message) {
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
        }
        switch (message.arg1) {
        default:
            break;

        case 16:
            this.owner.callback.onLogoutSuccess();
            break;

        case 17:
            Toast.makeText(this.owner.context, this.owner.context
                    .getString(R.string.loging_out_faild), Toast.LENGTH_SHORT)
                    .show();
            break;

        case 18:
            Toast.makeText(this.owner.context, this.owner.context
                    .getString(R.string.no_network), Toast.LENGTH_SHORT)
                    .show();
            break;
        }
    }

    final LogoutDialog owner;
}
