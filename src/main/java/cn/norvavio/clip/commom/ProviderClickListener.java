/*
 * Handles a tap on the provider text of the notice by dismissing the notice dialog and then
 * opening the collection list dialog.
 */
package cn.norvavio.clip.commom;

import android.content.Context;
import android.view.View;

class ProviderClickListener implements View.OnClickListener {

  final CollectionInfoDialogs owner;
  final Context context;

  ProviderClickListener(CollectionInfoDialogs owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void onClick(View view) {
    owner.infoDialog.dismiss();
    owner.showCollectionList(context);
  }
}
