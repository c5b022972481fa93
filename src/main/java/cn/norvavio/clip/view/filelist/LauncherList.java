/*
 * Empty LinearLayout subclass whose only constructor passes a null context.
 */
package cn.norvavio.clip.view.filelist;

import android.widget.LinearLayout;

public class LauncherList extends LinearLayout {

	protected LauncherList() {
		super(null);
	}

}
