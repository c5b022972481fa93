/*
 * Shows a data-collection notice as a dialog with agree and disagree buttons, reached through one
 * lazily created instance. Tapping the provider text in the notice closes it and opens a second
 * list dialog. The listener classes hold this instance so they can reach both dialogs. Checks on
 * isShowing keep a repeated call from stacking a second copy of either dialog.
 */
package cn.norvavio.clip.commom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.MessageType;

public class CollectionInfoDialogs {
  /**
   * Created on the first show and kept afterwards, so both dialog references persist between
   * calls.
   */
  private static CollectionInfoDialogs instance;
  
  /**
   * Package-private so that ProviderClickListener can dismiss it before it opens the list.
   */
  ClipDialog infoDialog;
  private ClipDialog listDialog;

  private CollectionInfoDialogs() {
  }
  
  public static void show(Context context) {
    if (instance == null) {
      instance = new CollectionInfoDialogs();
    }
    instance.showCollectionInfo(context);
  }
  
  /**
   * Returns early while the list is already on screen. Otherwise it builds a fresh dialog each
   * time and replaces the earlier reference.
   */
  final void showCollectionList(Context context) {
    if (listDialog != null && listDialog.isShowing())
      return;
    
    LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.documents_collection_info_list, null);
    TextView googleUrl = ((TextView) layout.findViewById(R.id.collection_list_google));
    googleUrl.setOnClickListener(new OpenGoogleUrlListener(this, context));
    listDialog = new ClipDialog(context, MessageType.NONE);
    listDialog.setDialogTitle(R.string.documentmanager_collection_info_title);
    listDialog.setBodyView(layout);
    listDialog.setOnDismissListener(new DialogDismissListener(this, context));
    listDialog.setNeutralButton(R.string.public_back,  new EmptyClickListener(this));
    
    listDialog.show();
  }
  
  public void showCollectionInfo(final Context context) {
    // The notice is blocked while either dialog is visible, so it never appears on top of the
    // list.
    if ((infoDialog != null && infoDialog.isShowing()) 
            || (listDialog != null && listDialog.isShowing()))
      return;
    
    LayoutInflater inflater = LayoutInflater.from(context);
    View iView = inflater.inflate(R.layout.documents_collection_info, null);
    TextView provider = (TextView) iView.findViewById(R.id.collection_info_provider);
    provider.setOnClickListener(new ProviderClickListener(this, context));
    infoDialog = new ClipDialog(context, MessageType.NONE);
    infoDialog.setDialogTitle(R.string.documentmanager_collection_info_title);
    infoDialog.setBodyView(iView);
    
    infoDialog.setOnDismissListener(new InfoDismissListener(this));
    
    infoDialog.setPositiveButton(R.string.documentmanager_collection_agree, new AgreeClickListener(this, context));
    infoDialog.setNegativeButton(R.string.documentmanager_collection_notagree, new DisagreeClickListener(this));
    infoDialog.show();  
  }
}
