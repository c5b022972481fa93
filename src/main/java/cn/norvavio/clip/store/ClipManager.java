/*
 * Holds the in-memory page of clips and keeps it in step with the server and the local cache.
 * fetchPage fetches a page: ids come from the ApiGateway, and each is resolved from the current
 * page, then from client.getItem. Only the ids still unresolved are fetched from the server, in
 * one batch. Listeners hear when a fetch starts and finishes, when clips are deleted and when an
 * item is added. needsRefresh, exposed as hasMore, records whether more pages may exist.
 * clips starts null and refresh sets it back to null; deleteClips then only deletes on the server.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemList;
import cn.norvavio.clipsdk.CloudItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ClipManager implements CloudItemList {
	CloudClipService client;
	List clips;
	ApiGateway source;
	List listeners = new ArrayList();
	private boolean needsRefresh = true;
	private boolean refreshing = false;

	public ClipManager(CloudClipService client, ApiGateway source) {
		this.client = client;
		this.source = source;
	}

	/**
	 * Linear search by id; returns null when no page is loaded.
	 */
	private CloudItem findClip(String id) {
		if (clips != null) {
			synchronized (clips) {
				for (int i = 0; i < clips.size(); i++) {
					if (((CloudItem) clips.get(i)).getId().equals(id)) {
						return (CloudItem) clips.get(i);
					}
				}
				return null;
			}
		} else
			return null;
	}

	private String[] toIds(List items) {
		int size = items.size();
		String[] ids = new String[size];
		for (int i = 0; i < size; i++) {
			ids[i] = ((CloudItem) items.get(i)).getId();
		}
		return ids;
	}

	/**
	 * Keeps the first occurrence of each id in its original order; for example, {a,b,a,c} gives
	 * {a,b,c}.
	 */
	private String[] uniqueIds(String[] oldIds) {
		int size = oldIds.length;
		ArrayList uniques = new ArrayList();
		for (int i = 0; i < size; i++) {
			if (!uniques.contains(oldIds[i])) {
				uniques.add(oldIds[i]);
			}
		}
		return (String[]) uniques.toArray(new String[0]);
	}

	private synchronized List fetchClips(int items) {
		// get paths from server
		String[] paths = source.getLastClipIds(items);
		// Measured before duplicates are removed: asking for 10 and getting 10 ids, two of them
		// repeated, still counts as a full page.
		Boolean hasMore = paths.length >= items;
		// we should make this paths unique.
		paths = uniqueIds(paths);
		// get resource from local cache.
		CloudItem[] cached = new CloudItem[paths.length];
		List uncached = new ArrayList();

		for (int i = 0; i < cached.length; i++) {
			cached[i] = findClip(paths[i]);
			if (cached[i] == null) {
				cached[i] = client.getItem(paths[i]);

				if (cached[i] == null) {
					uncached.add(paths[i]);
				}
			}
		}

		// if local cache missed.
		if (uncached.size() > 0) {
			String[] uncachedPaths = new String[uncached.size()];
			for (int i = 0; i < uncachedPaths.length; i++) {
				uncachedPaths[i] = (String) uncached.get(i);
			}

			CloudItem[] fetched = source.getClips(uncachedPaths);
			for (int i = 0; i < cached.length; i++) {
				if (cached[i] == null) {
					for (int j = 0; j < fetched.length; j++) {
						// Server results are matched back by id, so the page keeps the order of
						// paths. Ids the server did not return stay null and are dropped below.
						if (paths[i].equals(fetched[j].getId())) {
							cached[i] = fetched[j];
						}
					}
				}
			}
		}

		Vector result = new Vector();
		for (int i = 0; i < cached.length; i++) {
			if (cached[i] != null)
				result.add(cached[i]);
		}

		// The page is replaced by a new Vector rather than changed in place, so a list obtained
		// earlier from getItems keeps its old contents.
		clips = result;
		// Here needsRefresh can only change from true to this fetch's hasMore. Once false, it
		// stays false until trimToPage trims the page.
		if (needsRefresh) {
			needsRefresh = hasMore;
		}

		return clips;
	}

	@Override
	public Boolean fetchPage(int pageSize) {
		// refreshing backs isLoading for the duration of the fetch.
		refreshing = true;
		for (int i = 0; i < listeners.size(); i++) {
			((CloudItemListener) listeners.get(i)).onStart();
		}
		boolean ok = false;
		try {
			// Any exception from the fetch becomes ok = false, and listeners still receive
			// onFinish.
			fetchClips(pageSize);
			ok = true;
		} catch (Exception e) {
		}
		refreshing = false;
		for (int i = 0; i < listeners.size(); i++) {
			((CloudItemListener) listeners.get(i)).onFinish(ok);
		}
		return ok;
	}

	/*
	 * Delete the items
	 */
	@Override
	public Boolean deleteItems(List itemsToDelete) {
		return deleteClips(toIds(itemsToDelete));
	}

	public synchronized Boolean deleteClips(String[] clipIds) {
		List lastClips = new Vector();
		// remove record from list; with no page fetched yet only the server is asked.
		if (clips != null) synchronized (clips) {
			// Takes a snapshot before the local removal, so the page can be restored if the server
			// call fails.
			lastClips.addAll(clips);
			for (int i = 0; i < clipIds.length; i++) {
				// Only the first clip with each id is removed, which matches the duplicate-free
				// page that fetchClips builds.
				for (int j = 0; j < clips.size(); j++) {
					if (((CloudItem) clips.get(j)).getId().equals(clipIds[i])) {
						clips.remove(j);
						break;
					}
				}
			}
		}
		
		String[] uniqueIds = uniqueIds(clipIds);
		// delete on the server
		Boolean ok = source.deleteClips(uniqueIds);
		
		if (ok) {
			// notify the deletion
			for (int i = 0; i < listeners.size(); i++) {
				((CloudItemListener) listeners.get(i)).onItemsDeleted();
			}
		} else {
			if (clips != null) synchronized (clips) {
				// On failure the page reverts to the snapshot, discarding any other changes made
				// to it during the call.
				clips = lastClips;
			}
		}
		return ok;
	}

	@Override
	public List getItems() {
		return clips;
	}

	@Override
	public void addItem(CloudItem item) {
		if (clips != null) {
			synchronized (clips) {
				// Any existing clip with the same id is removed first, so the item appears once,
				// at the top.
				CloudItem ci = findClip(item.getId());
				if (ci != null) {
					clips.remove(ci);
				}
				ci = item;
				clips.add(0, ci);

				// notify all the listeners
				for (int i = 0; i < listeners.size(); i++) {
					((CloudItemListener) listeners.get(i)).onItemAdded();
				}
			}
		} else {
			return;
		}
	}

	@Override
	public void addListener(CloudItemListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void trimToPage(int pageSize) {
		if (clips != null) {
			synchronized (clips) {
				int count = clips.size();
				if (count > pageSize) {
					// Removes from the end down to pageSize; for example, 12 clips with pageSize
					// 10 lose indices 11 and 10.
					for (int i = count - 1; i >= pageSize; i--) {
						clips.remove(i);
					}
					// Trimming means more clips exist beyond this page, so the next fetch is
					// allowed to load more.
					needsRefresh = true;
				}
			}
		} else {
			return;
		}
	}

	@Override
	public void removeListener(CloudItemListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public boolean hasMore() {
		return needsRefresh;
	}

	@Override
	public boolean isLoading() {
		return refreshing;
	}

	@Override
	public void refresh() {
		if (clips != null) {
			synchronized (clips) {
				// With no page, addItem and trimToPage do nothing and findClip misses until the next
				// fetch.
				clips = null;
			}
		}
	}
}
