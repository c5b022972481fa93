/*
 * Click listener that opens the main screen's sign dialog through showSignDialog.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class LoginMoreClickListener implements View.OnClickListener {
    final CloudClipMain main;

    LoginMoreClickListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.showSignDialog();
    }
}
