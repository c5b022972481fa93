/*
 * Cache settings for the clip SDK. Setting the root directory creates it on disk and derives the
 * clip-list and list-dir paths from its parent. It also holds the failed-sync folder, the API
 * server, offline and sync-interval values.
 */
package cn.norvavio.clipsdk;

import java.io.File;

public class CloudCacheConfig {
	private volatile String rootDir;
	private volatile String clipListPath;
	private final String clipListSuffix = "/cloudClipList";
	private volatile String listDirPath;
	private final String listDirSuffix = "/cloudListDir";
	private volatile String failSyncDir;
	private boolean offline;
	private volatile int syncIntervalSeconds = 600;

	private String apiServer;

	/**
	 * Creates the directory and any missing parents when absent; the mkdirs result is not checked.
	 */
	private void ensureDirectory(String rootDir) {
		File f = new File(rootDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	/**
	 * @return the rootDir
	 */
	public String getRootDir() {
		return rootDir;
	}

	/**
	 * @param rootDir
	 *            the rootDir to set
	 */
	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
		ensureDirectory(this.rootDir);
		// Both paths hang off the parent of rootDir, e.g. root /a/b/cache gives
		// /a/b/cloudClipList. A root with no parent makes getParent return null, and the path then
		// starts with the text null.
		String parentPath = new File(this.rootDir).getParent();
		this.clipListPath = parentPath + "" + clipListSuffix;
		this.listDirPath = parentPath + "" + listDirSuffix;
	}

	/**
	 * @return the clipListPath
	 */
	public String getClipListPath() {
		return clipListPath;
	}

	public void setFailSyncDir(String failSyncDir) {
		this.failSyncDir = failSyncDir;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public String getApiServer() {
		return apiServer;
	}

	public void setApiServer(String apiServer) {
		this.apiServer = apiServer;
	}

}
