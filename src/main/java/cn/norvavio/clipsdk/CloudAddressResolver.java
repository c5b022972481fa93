package cn.norvavio.clipsdk;

public interface CloudAddressResolver {
	public String resolveAddress(String qrc);

	public void putAddress(String qrc, String address);
}
