/*
 * Contract for a local cache of clip records that keeps an ordered list of ids in memory, loads
 * records lazily and writes them out on flush. In LocalClipCache, the id order runs from oldest to
 * most recently put or touched. Records created or put there reach disk only through flush or
 * flushRecord.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudCacheConfig;
import cn.norvavio.clipsdk.CloudItem;

import java.util.Map;

public interface ClipCache 
{
	
	/**
	 * add record into cache, or return a similar record already cached.
	 * @param item
	 */
	CloudItem put(CloudItem item);
	
	/**
	 * get the record with the given id, loading it from disk if needed.
	 * @param id
	 * @return the record, or null.
	 */
	CloudItem get(String id);
	
	/**
	 * add clip record item into cache; {@link #flush()} will save it into disk.
	 * @param title
	 * @param primaryMime
	 * @param mimes
	 * @return
	 */
	CloudItem create(String title, String primaryMime, Map mimes);
	
	/**
	 * set backfile's storage and cloud detail.
	 * @param storage
	 */
	void setStorage(CloudCacheConfig storage);
	
	/**
	 * LocalClipCache returns a new array in cache order, so later cache changes do not alter it.
	 */
	String[] listIds();

	/**
	 * save new records and the id list into disk.
	 */
	void flush();
	
	/**
	 * update the  current clip record item's status to be newest.
	 * @param item.
	 */
	void touch(CloudItem item);
	
	boolean contains(String id);
	
	void remove(String id);
	
	/**
	 * Writes one in-memory record to disk even when its file already exists, whereas flush skips
	 * existing files.
	 */
	public void flushRecord(String id) ;
}
