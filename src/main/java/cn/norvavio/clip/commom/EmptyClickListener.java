/*
 * Button handler for CollectionInfoDialogs whose onClick does nothing, so pressing the button has
 * only the dialog's default effect.
 */
package cn.norvavio.clip.commom;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener {

    EmptyClickListener(CollectionInfoDialogs dialogs) {
        this.owner = dialogs;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }

    final CollectionInfoDialogs owner;
}
