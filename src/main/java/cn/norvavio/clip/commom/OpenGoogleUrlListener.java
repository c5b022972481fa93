/*
 * Opens the collection-provider URL string resource with an ACTION_VIEW intent, and the system
 * picks the app that handles it. If no app can handle it, startActivity throws
 * ActivityNotFoundException.
 */
package cn.norvavio.clip.commom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.norvavio.clip.R;

class OpenGoogleUrlListener implements View.OnClickListener {

    OpenGoogleUrlListener(CollectionInfoDialogs owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void onClick(View v) {
        Uri uri = Uri.parse(context.getString(R.string.collection_provider_google_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    final Context context;
    final CollectionInfoDialogs owner;
}
