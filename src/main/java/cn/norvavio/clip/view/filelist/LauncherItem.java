/*
 * Holds one file-manager activity's icon, label and ComponentName for the chooser row and for
 * launching.
 */
package cn.norvavio.clip.view.filelist;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class LauncherItem {
	public Drawable icon;
	public String label;
	public ComponentName component;

	public LauncherItem(Drawable icon, String label, ComponentName component) {
		this.icon = icon;
		this.label = label;
		this.component = component;
	}
}
