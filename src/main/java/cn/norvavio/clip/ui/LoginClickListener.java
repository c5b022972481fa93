/*
 * Click listener for login that does nothing while a progress indicator is showing.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;

class LoginClickListener implements View.OnClickListener {
    final CloudClipMain main;

    LoginClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (!main.isProgressShowing()) {
            // On the sign page, a logged-out user gets a long toast and a logged-in user gets no
            // response; on any other page onShowPage runs.
            boolean signed = main.isSignPageSelected();
            if (signed) {
                if (!CloudConnection.getInstance().getConnection().isLoggedIn()) {
                    Toast.makeText(main.activity, R.string.login_should_signin,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                main.onShowPage();
            }
        }
    }
}
