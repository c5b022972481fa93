package cn.norvavio.clipsdk;

public interface CloudItem {
	String getId();

	String getTitle();

	boolean isDeleted();

	boolean isFolder();

	long getCreateTime();

	long getModifyTime();

	String getPath();

	Boolean isSynced();

	void setType(String type);

	long getFileSize();

	void putExtra(String key, String value);

	String getDeviceId();

	boolean isFavorite();

	String getExtra(String key);
}
