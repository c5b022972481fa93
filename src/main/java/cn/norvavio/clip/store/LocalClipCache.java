/*
 * In-memory and on-disk cache of at most nine clip records, each stored as a JSON file named by
 * its id under the storage root directory. recordIds holds the order from oldest to most recently
 * put or touched, and flush copies that order to the index file at getClipListPath. recordMap
 * holds only the records loaded or put in this session. Once the list grows past nine, the entry
 * at index 0 is removed from the list, the map and the disk. Every public operation locks on the
 * instance, so the list, the map and the files change together.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudCacheConfig;
import cn.norvavio.clipsdk.CloudItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class LocalClipCache implements ClipCache {
	CloudCacheConfig storage;
	/**
	 * Holds loaded records by id. Ids read from disk enter this map only when get loads them.
	 */
	private HashMap recordMap = new HashMap();
	private ArrayList recordIds = new ArrayList();

	public LocalClipCache(CloudCacheConfig storage) {
		this.storage = storage;
		synchronized (this) {
			boolean rebuild = false;
			if (getIndexFile() != null && getIndexFile().exists()) {
				// A missing or empty index falls back to listing the files in the cache directory,
				// in the order File.list returns them, which is unspecified.
				ArrayList ids = ClipFiles.readLines(getIndexFile());
				if (ids != null && ids.size() > 0) {
					recordIds.addAll(ids);
				} else {
					rebuild = true;
				}
			} else {
				rebuild = true;
			}
			if (rebuild) {
				recordIds.addAll(Arrays.asList(getCacheDir().list()));
			}
			int LOCAL_SIZE = 9;
			// Drops the oldest ids and deletes their files until at most nine remain; for example,
			// twelve listed ids lose the first three.
			while (recordIds.size() > LOCAL_SIZE) {
				remove((String) recordIds.get(0));
			}
		}
	}

	@Override
	public CloudItem put(CloudItem item) {
		synchronized (this) {
			// A cached record with matching content or the same id replaces the argument, so the
			// caller gets back the cached instance instead of a duplicate.
			CloudItem sim = findSimilar(item);
			if (sim != null) {
				item = sim;
			}

			if (!recordIds.contains(item.getId())) {
				recordIds.add(item.getId());
			}

			if (!recordMap.containsKey(item.getId())) {
				recordMap.put(item.getId(), item);
			}

			int LOCAL_SIZE = 9;
			// clear local
			if (recordIds.size() > LOCAL_SIZE) {
				remove((String) recordIds.get(0));
			}
			return item;
		}
	}

	@Override
	public CloudItem get(String id) {
		synchronized (this) {
			CloudItem item = (CloudItem) recordMap.get(id);
			if (item == null) {
				File file = new File(getCacheDir(), id);
				if (file.exists()) {
					item = ClipFiles.loadRecord(file);
					recordMap.put(id, item);
				}
			}
			return item;
		}
	}

	@Override
	public CloudItem create(String title, String primaryMime, Map mimes) {
		synchronized (this) {
			ClipRecord record = new ClipRecord(title, primaryMime, mimes);
			// Marks the new record dirty and needing update before it enters the cache.
			record.touch();
			return put(record);
		}
	}

	@Override
	public void setStorage(CloudCacheConfig s) {
		storage = s;
	}

	@Override
	public String[] listIds() {
		synchronized (this) {
			String[] ret = new String[recordIds.size()];
			ret = (String[]) recordIds.toArray(ret);
			return ret;
		}
	}

	@Override
	public void flush() {
		synchronized (this) {
			int items = recordIds.size();
			String projectsText = "";
			for (int i = 0; i < items; i++) {
				// Ids not loaded in this session are read from disk through get. The first id with
				// no record at all aborts the flush before the index file is written.
				ClipRecord item = (ClipRecord) get((String) recordIds.get(i));
				if (item == null) {
					System.err.println("Flushing a record that is not in memory");
					return;
				}

				// Files that already exist are not rewritten, so changes to a record already saved
				// need flushRecord.
				if (new File(getCacheDir(), item.getId()).exists() == false) {
					ClipFiles.saveRecord(item, new File(getCacheDir(), item.getId()));
				}
				item.clearDirty();

				projectsText += (String) recordIds.get(i) + "\n";
			}
			// The index is written last, one id per line in cache order, which is the format the
			// constructor reads back.
			ClipFiles.writeText(projectsText, getIndexFile());
		}
	}

	@Override
	public void touch(CloudItem item) {
		synchronized (this) {
			if (item != null && recordIds != null && recordIds.contains(item.getId())) {
				// Moving the id to the end marks it as most recent, so it becomes the last
				// candidate for eviction at index 0.
				recordIds.remove(item.getId());
				recordIds.add(item.getId());
			}
		}
	}

	@Override
	public boolean contains(String id) {
		synchronized (this) {
			return recordIds.contains(id);
		}
	}

	public CloudCacheConfig getStorage() {
		return storage;
	}

	public CloudItem findSimilar(CloudItem sample) {
		synchronized (this) {
			for (int i = 0; i < recordIds.size(); i++) {
				CloudItem item = get((String) recordIds.get(i));
				// A record matches when the content under its getType key equals the sample's,
				// or when the ids are equal. The scan may load records from disk through get.
				if (item.getPath() != null && (item.getExtra(item.getType()).equals(sample.getExtra(sample.getType()))
						|| item.getId().equals(sample.getId()))) {

					return item;
				}
			}
			return null;
		}
	}

	@Override
	public void remove(String id) {
		synchronized (this) {
			for (int i = 0; i < recordIds.size(); i++) {
				if (((String) recordIds.get(i)).equals(id)) {
					// The record's file is deleted together with its list and map entries, so an
					// evicted record cannot be reloaded.
					new File(getCacheDir(), id).delete();
					recordIds.remove(i);
					recordMap.remove(id);
				}
			}
		}
	}

	public File getCacheDir() {
		return new File(getStorage().getRootDir());
	}

	@Override
	public void flushRecord(String id) {
		synchronized (this) {
			ClipRecord record = (ClipRecord) recordMap.get(id);
			if (record == null) {
				System.out.println("Flushing a record that is not in memory");
				return;
			}
			ClipFiles.saveRecord(record, new File(getCacheDir(), id));
			record.clearDirty();
		}
	}

	public File getIndexFile() {
		return new File(getStorage().getClipListPath());
	}
}
