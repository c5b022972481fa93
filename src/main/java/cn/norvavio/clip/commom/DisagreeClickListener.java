/*
 * Disagree-button handler of the notice. It makes the same two settings writes as the agree path,
 * but stores false and sends no analytics event.
 */
package cn.norvavio.clip.commom;

import android.content.DialogInterface;

import cn.norvavio.clip.ClipApp;

class DisagreeClickListener implements android.content.DialogInterface.OnClickListener {

  final CollectionInfoDialogs owner;

  DisagreeClickListener(CollectionInfoDialogs owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    ClipApp.getInstance().getSettings().setCollectionAgreed(false);
    ClipApp.getInstance().getSettings().setCollectionInfoPending(false);
  }
}
