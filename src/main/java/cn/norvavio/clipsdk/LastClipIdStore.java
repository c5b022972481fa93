/*
 * Gets and puts a last clip id, keyed by user id.
 */
package cn.norvavio.clipsdk;

public interface LastClipIdStore {
	public String getLastClipId(String userId);

	public void putLastClipId(String userId, String clipId);
}
