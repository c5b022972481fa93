/*
 * Lists the paths of storage volumes. On API 10 and below it runs the shell mount command and
 * extracts mount points from its output. On newer releases it calls StorageManager.getVolumePaths
 * through reflection. Both routes return null on failure instead of throwing, so callers must
 * handle a null list as well as an empty one.
 */
package cn.norvavio.clip.util;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import cn.norvavio.util.Logger;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageUtil {

    private static final String logTag = null;

    public static ArrayList getVolumePaths() {
        ArrayList volumePaths = null;
        try {
            volumePaths = new ArrayList();

            // Only standard output is read, to end of stream, and it is fully buffered before any
            // matching starts.
            java.lang.Process process = Runtime.getRuntime().exec("mount");
            InputStream inputStream = process.getInputStream();
            byte[] input = new byte[1024];
            StringBuffer buffer = new StringBuffer();
            int count;

            for (;;) {
                count = inputStream.read(input);
                if (count == -1) {
                    break;
                }
                String text = new String(input, 0, count);
                buffer.append(text);
            }
            inputStream.close();
            process.destroy();

            String results = buffer.toString();
            // Matches a source of /dev/block/vold/major:minor or /dev/fuse, then whitespace, a run
            // of path characters and trailing whitespace.
            Pattern pattern = Pattern
                    .compile("((/dev/block/vold/[\\d]+:[\\d]+)|(/dev/fuse))\\s[/[\\w-_]+]+\\s");
            Matcher matcher = pattern.matcher(results);
            while (matcher.find()) {
                String line = results.substring(matcher.start(), matcher.end());
                // The match splits on whitespace, and the second field is the mount point:
                // "/dev/fuse /storage/sdcard1 " yields "/storage/sdcard1".
                String[] parts = line.split("\\s+");
                if (parts.length > 1) {
                    volumePaths.add(parts[1]);
                }
            }

        } catch (Exception e) {
            Logger.info("VolumePathsUtil", e.getMessage());
            // Any failure discards paths already collected and returns null rather than a partial
            // list.
            volumePaths = null;
        }
        return volumePaths;
    }

    public static ArrayList getStoragePaths(Context context) {
        ArrayList storagePathList = null;
        if (Build.VERSION.SDK_INT <= 10) {
            try {
                storagePathList = getVolumePaths();
            } catch (Exception e) {
                Logger.info(logTag, e.getMessage());
            }
        } else {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePathsMethod = null;
            try {
                // If the lookup or the call fails, paths stays null and so does the returned list.
                getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
                getVolumePathsMethod.setAccessible(true);
            } catch (Exception e) {
                Logger.info(logTag, e.getMessage());
            }

            String[] paths = null;
            if (getVolumePathsMethod != null) {
                try {
                    paths = (String[]) getVolumePathsMethod.invoke(sm);
                } catch (Exception e) {
                    Logger.info(logTag, e.getMessage());
                }
            }
            // The array is copied as is, in the order the platform reports it.
            if (paths != null) {
                storagePathList = new ArrayList();
                for (String path : paths) {
                    storagePathList.add(path);
                }
            }
        }
        return storagePathList;
    }
}
