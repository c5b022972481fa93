/*
 * Dismiss callback for the notice dialog; it keeps a reference to its owner but takes no action
 * when the dialog closes.
 */
package cn.norvavio.clip.commom;

import android.content.DialogInterface;

class InfoDismissListener implements DialogInterface.OnDismissListener {

  final CollectionInfoDialogs owner;

  InfoDismissListener(CollectionInfoDialogs owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Nothing to do.
  }
}
