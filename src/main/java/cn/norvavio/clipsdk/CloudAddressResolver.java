package cn.norvavio.clipsdk;

public interface CloudAddressResolver {
	public String getLastClipId(String userId);

	public void putLastClipId(String userId, String clipId);
}
