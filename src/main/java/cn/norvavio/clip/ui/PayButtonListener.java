/*
 * Click listener of the clips-left popup's row and "get more clips" button: closes the popup and
 * opens the purchase dialog.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class PayButtonListener implements View.OnClickListener {
    final CloudClipMain main;

    PayButtonListener(CloudClipMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.hideUserPopup();
        new GetMoreClipDialog(main.activity, main).show();
    }
}
