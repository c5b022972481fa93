/*
 * Callbacks for upload progress; the upload entities poll isCancelled with the file's absolute
 * path.
 */
package cn.norvavio.device.listener;

public interface UploadListener {
	public void onStart();
	public void onProgress(int progress);
	public void onError(String message);
	public boolean isCancelled(String path);
	public void onFinish();
}
