/*
 * Round-trips a file ClipRecord through JsonMapper and checks that every field set on it comes
 * back. It also checks that the type is written as primaryMime and that dirty and needUpdate stay
 * out of the JSON.
 */
package cn.norvavio.clip.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.json.JsonMapper;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipRecordJsonTest {

	@Test
	public void keepsItsFieldsThroughJsonMapper() {
		TreeMap<String, String> mimes = new TreeMap<String, String>();
		mimes.put("text/plain", "report.pdf");
		mimes.put("file_local_path", "/sdcard/report.pdf");
		// The arguments are the title, the type and the extras map; the type names the
		// file_local_path entry, whose value is the local path.
		ClipRecord record = new ClipRecord("report.pdf", "file_local_path", mimes);
		record.setSize(2048);
		record.setStar(true);
		record.setCreateTime(1000L);
		record.setModifyTime(2000L);

		JsonMapper mapper = new JsonMapper();
		String json = mapper.toJson(record);
		assertTrue(json, json.contains("\"primaryMime\":\"file_local_path\""));
		assertFalse(json, json.contains("dirty"));
		assertFalse(json, json.contains("needUpdate"));

		ClipRecord back = (ClipRecord) mapper.fromJson(json, ClipRecord.class);
		assertEquals(record.getId(), back.getId());
		assertEquals("report.pdf", back.getTitle());
		assertEquals("file_local_path", back.getType());
		assertEquals("/sdcard/report.pdf", back.getExtra("file_local_path"));
		// The title and the text/plain entry are both report.pdf, so this assertion does not tell
		// which one getPath reads.
		assertEquals("report.pdf", back.getPath());
		assertTrue(back.isFile());
		assertTrue(back.isStarred());
		assertEquals(2048, back.getFileSize());
		assertEquals(1000L, back.getCreateTime());
		assertEquals(2000L, back.getModifyTime());
	}
}
