/*
 * Callbacks for transfer progress, for push state changes reported as ClipStatus values, and for
 * finished file uploads together with their quota.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.file.QuotaInfo;

public interface ClipEventListener {
	public void onTransferProgress(int progressPercent, CloudItem item, boolean isUpload);
	
	/**
	 * call when the clip pushed state was changed.
	 * @param status 
	 * @param item
	 * @see ClipStatus
	 */
	public void onStatusChanged(ClipStatus status, CloudItem item);
	
	public void onFileUploaded(QuotaInfo orderInfo, CloudItem local);
	
	
	
}
