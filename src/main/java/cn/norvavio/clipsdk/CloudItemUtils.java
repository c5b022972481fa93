/*
 * Static helpers that build ClipRecord items for text and for local files, send text through a
 * CloudClipService, and copy items for display or upload. Titles are cut to the first 40
 * characters of the text, and cloned display text to 2000 characters.
 */
package cn.norvavio.clipsdk;

import cn.norvavio.clip.store.ClipRecord;
import cn.norvavio.error.ApiException;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class CloudItemUtils {
	private static final int MAX_NAME_LENGTH = 40;
	private static final int MAX_TEXT_SIZE = 2000;
	private static final String PLAIN_TEXT = "text/plain";
	private static final String FILE_LOCAL_PATH = "file_local_path";
	private static final String FILE = "file";

	public static ClipRecord createTextItem(String text) {
		int length = text.length();
		// Title length is min(length, 40): a 100-character text gets a 40-character name, a
		// 5-character one keeps all 5. A null text throws NullPointerException.
		int len = MAX_NAME_LENGTH > length ? length : MAX_NAME_LENGTH;
		String displayName = text.substring(0, len);

		Map<String, String> metadata = new TreeMap<String, String>();
		metadata.put(PLAIN_TEXT, text);
		ClipRecord item = new ClipRecord(displayName,
				PLAIN_TEXT, metadata);
		return item;
	}

	public static File getLocalFile(CloudItem item) {
		// Reads the path that createFileItem stores under the file_local_path key.
		return new File(item.getExtra(FILE_LOCAL_PATH));
	}

	public static void sendText(String text, CloudItem item,
			CloudClipService clipService) {
		// An existing item is removed first, even when the new text turns out to be empty and
		// nothing is created.
		if (item != null) {
			clipService.removeItem(item.getId());
		}
		// Null or empty text creates nothing. An ApiException from createItem is only printed, so
		// the caller is not told the send failed.
		if (text != null && text.length() != 0) {
			int len = MAX_NAME_LENGTH > text.length() ? text.length()
					: MAX_NAME_LENGTH;
			String title = text.substring(0, len);
			try {
				Map<String, String> data = new TreeMap<String, String>();
				data.put(PLAIN_TEXT, text);
				clipService.createItem(title, PLAIN_TEXT, data);
			} catch (ApiException e) {
				e.printStackTrace();
			}
		}
	}

	public static CloudItem cloneItem(CloudItem item) {
		ClipRecord cloneItem = new ClipRecord();
		cloneItem.setId(item.getId());
		cloneItem.setName(item.getTitle());
		cloneItem.setCreateTime(item.getCreateTime());
		cloneItem.setModifyTime(item.getModifyTime());
		cloneItem.setStar(item.isStarred());
		cloneItem.setDeleted(item.isDeleted());
		cloneItem.setType(PLAIN_TEXT);
		String text = item.getExtra(PLAIN_TEXT);
		// The stored plain text must be non-null; it is cut to at most 2000 characters, so a
		// 2500-character text keeps its first 2000.
		int len = MAX_TEXT_SIZE > text.length() ? text.length() : MAX_TEXT_SIZE;
		text = text.substring(0, len);
		cloneItem.putExtra(PLAIN_TEXT, text);
		return cloneItem;
	}

	public static CloudItem copyForUpload(CloudItem item) {
		ClipRecord cloneItem = new ClipRecord();
		cloneItem.setId(item.getId());
		cloneItem.setName(item.getTitle());
		cloneItem.setCreateTime(item.getCreateTime());
		cloneItem.setModifyTime(item.getModifyTime());
		cloneItem.setStar(item.isStarred());
		cloneItem.setDeleted(item.isDeleted());
		cloneItem.setSize(item.getFileSize());
		// The item's own id is stored under the file key, and the type becomes file in place of
		// the source item's type.
		cloneItem.putExtra(FILE, item.getId());
		cloneItem.putExtra(PLAIN_TEXT,
				item.getExtra(PLAIN_TEXT));
		cloneItem.setType(FILE);
		return cloneItem;
	}

	public static CloudItem createFileItem(String sourcePath) {
		// The title starts as the text after the last slash: /sdcard/a.txt gives a.txt, and a path
		// with no slash gets -1 from lastIndexOf, so the whole path is used. An existing file
		// replaces it with its name and real size; otherwise size stays 0.
		int pos = sourcePath.lastIndexOf("/");
		String title = sourcePath.substring(pos + 1, sourcePath.length());
		File f = new File(sourcePath);
		long size = 0;
		if (f.exists()) {
			title = f.getName();
			size = f.length();
		}
		Map<String, String> metadata = new TreeMap<String, String>();
		metadata.put(PLAIN_TEXT, title);
		metadata.put(FILE_LOCAL_PATH, sourcePath);
		// The type passed is the file_local_path key itself, matching the key under which the path
		// is stored.
		ClipRecord item = new ClipRecord(title,
				FILE_LOCAL_PATH, metadata);
		item.setSize(size);
		return item;
	}

}
