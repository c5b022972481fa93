/*
 * Captures shareFile's arguments so that the runnable handed to connectIfNeeded can later call
 * sendShare on the owning helper with them unchanged.
 */
package cn.norvavio.clip.service;

import android.content.Context;

class ShareTask implements Runnable {
	
    ShareTask(ShareHelper owner, Context context, String path, boolean isFile, boolean checkSize)
  {
    this.owner = owner;
    this.context = context;
    this.path = path;
    this.isFile = isFile;
    this.checkSize = checkSize;
  }
	@Override
	public void run()
	{
		 this.owner.sendShare(this.context, this.path, this.isFile, this.checkSize);
	}

  final ShareHelper owner;
  final Context context;
  final String path;
  final boolean isFile;
  final boolean checkSize;
}
