/*
 * Callback for a tapped clip. It receives the CloudItem and its grid cell.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.view.View;

import cn.norvavio.clipsdk.CloudItem;

public interface ClipItemListener {
	void onClipItemClick(CloudItem item, View view);
}
