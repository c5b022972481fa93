/*
 * Writes twelve clips into a LocalClipCache, flushing after each, then opens a second cache on the
 * same config. That second cache must hold only the last nine clips, in insertion order, each
 * still readable as text/plain.
 */
package cn.norvavio.clip.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norvavio.clipsdk.CloudCacheConfig;
import cn.norvavio.clipsdk.CloudItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalClipCacheTest {

	@Test
	public void keepsTheLastNineClipsOnDiskAcrossARestart() throws Exception {
		File base = Files.createTempDirectory("clipcache").toFile();
		CloudCacheConfig config = new CloudCacheConfig();
		config.setRootDir(new File(base, "cloudclip").getPath());

		LocalClipCache cache = new LocalClipCache(config);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			ids.add(cache.put(new ClipRecord("clip number " + i)).getId());
			// Each flush writes the clip to disk before the next one is added.
			cache.flush();
		}

		LocalClipCache restarted = new LocalClipCache(config);
		String[] kept = restarted.listIds();
		assertEquals(9, kept.length);
		assertEquals(9, new File(base, "cloudclip").list().length);
		for (int i = 0; i < 9; i++) {
			// Of twelve puts, nine are kept, so the first three are dropped and kept[i] is put
			// number i + 3; for example, kept[0] is "clip number 3".
			assertEquals(ids.get(i + 3), kept[i]);
			CloudItem item = restarted.get(kept[i]);
			assertEquals("clip number " + (i + 3), item.getPath());
			assertEquals("text/plain", item.getType());
		}
		// The oldest clip can no longer be read, and the clip list file exists on disk.
		assertNull(restarted.get(ids.get(0)));
		assertTrue(new File(config.getClipListPath()).exists());
	}
}
