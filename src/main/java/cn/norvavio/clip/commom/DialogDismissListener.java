/*
 * When the dialog is dismissed, this reopens the collection info through showCollectionInfo, using
 * the context captured at construction.
 */
package cn.norvavio.clip.commom;

import android.content.Context;
import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {

    DialogDismissListener(CollectionInfoDialogs dialogs, Context context) {
        this.owner = dialogs;
        this.context = context;
    }

    public void onDismiss(DialogInterface dialoginterface) {
        this.owner.showCollectionInfo(this.context);
    }

    final Context context;
    final CollectionInfoDialogs owner;
}
