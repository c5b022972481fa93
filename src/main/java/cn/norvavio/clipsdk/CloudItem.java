package cn.norvavio.clipsdk;

public interface CloudItem {
	String getId();

	String getTitle();

	boolean isStarred();

	boolean isDeleted();

	long getCreateTime();

	long getModifyTime();

	String getPath();

	Boolean isFile();

	void setType(String type);

	long getFileSize();

	void putExtra(String key, String value);

	String getType();

	boolean hasLocalFile();

	String getExtra(String key);
}
