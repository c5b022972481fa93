/*
 * Agree-button handler of the notice: it stores consent as true in the app settings and clears the
 * pending flag.
 */
package cn.norvavio.clip.commom;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.util.AnalyticsTracker;

class AgreeClickListener implements DialogInterface.OnClickListener {

  final CollectionInfoDialogs owner;
  final Context context;

  AgreeClickListener(CollectionInfoDialogs owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ClipApp.getInstance().getSettings().setCollectionAgreed(true);
    ClipApp.getInstance().getSettings().setCollectionInfoPending(false);
    // The click event is sent only after both settings writes.
    AnalyticsTracker.sendClickEvent(context, "activity_create");
  }
}
