/*
 * Turns Android share intents and direct calls into cloud clips. handleIntent takes text or a file
 * path from the intent, and shareFile checks network and sign-in state. sendShare then checks the
 * file and starts a ShareThread running ClipShareTask, which saves the item and passes it back to
 * dispatchClip. dispatchClip either drives the running clip service directly or starts it with an
 * intent, and it leaves the action pending while the client is logged out. Toasts are shown on
 * short-lived threads, and the static helpers map file names to icons, MIME types, shortened names
 * and size labels.
 */
package cn.norvavio.clip.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.AutoDismissPopup;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;

import java.io.File;
import java.io.IOException;

public class ShareHelper {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static ShareHelper sInstance;
    public boolean busy = false;
    public static boolean sSharing = false;

    static AutoDismissPopup sSession = null;

    public static ShareHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ShareHelper();
        }
        return sInstance;
    }

    /**
     * Picks a drawable from the lower-cased text after the last dot, so 'Report.PDF' gets the pdf
     * icon, and hasDone selects the done variant. A name with no dot or with an unlisted extension
     * keeps the generic none icon.
     */
    public static int getFileIconRes(String fileName, boolean hasDone) {
        int iconResId = hasDone ? R.drawable.img_none_done : R.drawable.img_none;
        if (fileName.lastIndexOf(".") == -1) {
            return iconResId;
        }
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (extension.equals("doc") || extension.equals("docm") || extension.endsWith("docx")
                || extension.equals("dot") || extension.equals("dotm") || extension.equals("dotx")
                || extension.equals("wps") || extension.equals("wpt")) {
            iconResId = hasDone ? R.drawable.img_word_done
                    : R.drawable.img_word;
        } else if (extension.equals("csv") || extension.equals("et") || extension.equals("ett")
                || extension.equals("xls") || extension.equals("xlt") || extension.equals("xlsx")
                || extension.equals("xltx")) {
            iconResId = hasDone ? R.drawable.img_shell_done
                    : R.drawable.img_shell;
        } else if (extension.equals("dps") || extension.equals("dpt") || extension.equals("pot") || extension.equals("pps")
                || extension.equals("ppt") || extension.equals("potm") || extension.equals("potx")
                || extension.equals("ppsm") || extension.equals("ppsx") || extension.equals("pptm")
                || extension.equals("pptx")) {
            iconResId = hasDone ? R.drawable.img_ppt_done
                    : R.drawable.img_ppt;
        } else if (extension.equals("pdf")) {
            iconResId = hasDone ? R.drawable.img_pdf_done
                    : R.drawable.img_pdf;
        } else if ((extension.equals("png"))
                || (extension.equals("jpg"))
                || (extension.equals("jpeg"))
                || (extension.equals("gif"))
                || (extension.equals("bmp"))
                || (extension.equals("tiff"))
                || (extension.equals("wmf"))
                || (extension.equals("emf"))) {
            iconResId = hasDone ? R.drawable.img_pic_done
                    : R.drawable.img_pic;
        } else if (extension.equals("txt")) {
            iconResId = hasDone ? R.drawable.img_txt_done
                    : R.drawable.img_txt;
        }
        return iconResId;
    }

    /**
     * Only ACTION_SEND and ACTION_SENDTO are handled. EXTRA_TEXT wins when present and is shared
     * as text; otherwise EXTRA_STREAM is resolved to a path and shared as a file, both with the
     * size check on.
     */
    public void handleIntent(Activity activity, Intent intent) {
        if (intent.getAction().equals(android.content.Intent.ACTION_SENDTO) ||
                intent.getAction().equals(android.content.Intent.ACTION_SEND)) {

            String message = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
            if (message != null) {
                shareFile(activity, message, false, true);
            } else {
                Object uriObj = intent.getExtras() == null ? null
                        : intent.getExtras().get(android.content.Intent.EXTRA_STREAM);
                // The stream extra is URI-decoded before parsing, so percent-escapes in the path
                // become literal characters before the lookup.
                String path = uriObj == null ? null
                        : getPathFromUri(Uri.parse(Uri.decode(uriObj.toString())), activity);
                // A share with no stream or no readable path, or a stream that resolves into this
                // app's own data directory, is dropped without any toast.
                if (path == null || isInAppDataDir(activity, path)) {
                    return;
                }
                shareFile(activity, path, true, true);
            }
        }
    }

    /**
     * Canonical paths resolve '..' and symlinks first, so with dataDir /data/data/app the path
     * '/data/data/app/../app/f' counts as inside. If canonicalisation throws, absolute paths are
     * compared instead. A null path counts as outside.
     */
    private static boolean isInAppDataDir(Context context, String path) {
        if (path == null) {
            return false;
        }
        File dataDir = new File(context.getApplicationInfo().dataDir);
        File target = new File(path);
        String dirPath;
        String targetPath;
        try {
            dirPath = dataDir.getCanonicalPath();
            targetPath = target.getCanonicalPath();
        } catch (IOException e) {
            dirPath = dataDir.getAbsolutePath();
            targetPath = target.getAbsolutePath();
        }
        // The added separator keeps a sibling such as /data/data/app2 from matching the prefix
        // /data/data/app.
        return targetPath.equals(dirPath) || targetPath.startsWith(dirPath + File.separator);
    }

    private String getPathFromUri(Uri uri, Context context) {

        String path = null;
        if (uri == null) {
            return path;
        }

        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    null, null, null, null);

            if (cursor != null && cursor.moveToFirst()
                    && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) != -1) {
                path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if ("file".equals(uri.getScheme())) {
            path = uri.toString();
            path = path.replace("file://", "");
            path = path.replace("file:", "");
        }

        if (path == null) {
            return path;
        }

        // A path that does not exist and is not under /mnt or /storage gets /mnt put in front of
        // it, so a missing '/sdcard/a.txt' becomes '/mnt/sdcard/a.txt'. The new path is not
        // checked again.
        File file = new File(path);
        if (!file.exists() && !path.startsWith("/mnt") && !path.startsWith("/storage")) {
            path = "/mnt" + path;
        }

        return path;
    }

    /**
     * Keeps the case of the text after the last dot, so 'a.tar.gz' gives 'gz'. A null, empty or
     * dotless name, or one ending in a dot, gives an empty string.
     */
    private static String getFileExtension(String fileName) {
        String extension = "";
        // If the File has an extension,
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // And if the extension is not empty,
            if (i > -1 && i < fileName.length() - 1) {
                extension = fileName.substring(i + 1);
            }
        }
        return extension;
    }

    /**
     * Returns the MIME type for the given CloudItem, based on the extension of
     * its local file path.
     */
    public static String getMimeType(CloudItem item) {
        String mimeType = "*/*";

        // Get from file path
        String thepath = "";
        // The item must carry a 'file_local_path' extra, because the value is used without a null
        // check.
        thepath = item.getExtra("file_local_path");
        int i = thepath.lastIndexOf('.');
        if (i == -1) {
            return mimeType;
        }

        String extension = thepath.substring(i + 1, thepath.length()).toLowerCase();

        if (extension.equals("doc") || extension.equals("docm") || extension.endsWith("docx")
                || extension.equals("dot") || extension.equals("dotm") || extension.equals("dotx")
                || extension.equals("wps") || extension.equals("wpt")) {
            mimeType = "application/msword";
        } else if (extension.equals("csv") || extension.equals("et") || extension.equals("ett")
                || extension.equals("xls") || extension.equals("xlt") || extension.equals("xlsx")
                || extension.equals("xltx")) {
            mimeType = "application/vnd.ms-excel";
        } else if (extension.equals("dps") || extension.equals("dpt") || extension.equals("pot") || extension.equals("pps")
                || extension.equals("ppt") || extension.equals("potm") || extension.equals("potx")
                || extension.equals("ppsm") || extension.equals("ppsx") || extension.equals("pptm")
                || extension.equals("pptx")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (extension.equals("pdf")) {
            mimeType = "application/pdf";
        } else if (extension.equals("txt")) {
            mimeType = "text/plain";
        } else if (extension.equals("html")) {
            mimeType = "text/html";
        } else if ((extension.equals("png"))
                || (extension.equals("jpg"))
                || (extension.equals("jpeg"))
                || (extension.equals("gif"))
                || (extension.equals("bmp"))
                || (extension.equals("tiff"))
                || (extension.equals("wmf"))
                || (extension.equals("emf"))) {
            mimeType = "image/*";
        } else if (extension.equals("apk")) {
            mimeType = "application/vnd.android.package-archive";
        }

        return mimeType;
    }

    /**
     * Only the base name is shortened, keeping maxlen/2 characters from each end around '...'. For
     * example, ('abcdefghij.txt', 4) gives 'ab...ij.txt'.
     */
    public static String getShortName(String filename, int maxlen) {
        String name = filename;
        String ext = "";
        name = stripExtension(name);
        ext = getFileExtension(filename);
        if (name.length() > maxlen) {
            name = name.substring(0, maxlen / 2) + "..."
                    + name.substring(name.length() - (maxlen / 2));
        }
        filename = name + "." + ext;
        return filename;
    }

    /**
     * A size below 1024 is printed with a bare 'B' and no space, so 512 gives '512B'.
     */
    public static String formatFileSize(long size) {
        if (size >= 1024) {
            return formatBytes(size);
        } else {
            return String.valueOf(size) + "B";
        }
    }

    /**
     * Each call starts its own ShareToastTask thread and returns at once, so it works from ShareThread
     * as well as the UI thread.
     */
    private synchronized void showToast(Context context, int msgId) {
        new Thread(new ShareToastTask(this, context, msgId), "ToastThread").start();
    }

    /**
     * Uses the largest binary unit that fits, and below GB a value over 100 drops its decimal. For
     * example, 1536 gives '1.5 KB', 157286400 gives '150 MB' and 2684354560 gives '2.5 GB'.
     * String.format follows the default locale for the decimal separator.
     */
    private static String formatBytes(long bytes) {

        long MB = 1024 * 1024;
        long GB = MB * 1024;
        String bytesStr;

        if (bytes >= GB) {
            float fsize = bytes / (float) GB;
            bytesStr = String.format("%.1f GB", fsize);
        } else if (bytes >= MB) {
            float fsize = bytes / (float) MB;
            if (fsize > 100)
                bytesStr = String.format("%.0f MB", fsize);
            else
                bytesStr = String.format("%.1f MB", fsize);
        } else if (bytes >= 1024) {
            float fsize = bytes / (float) 1024;
            if (fsize > 100)
                bytesStr = String.format("%.0f KB", fsize);
            else
                bytesStr = String.format("%.1f KB", fsize);
        } else
            bytesStr = String.format("%d B", bytes);
        return bytesStr;
    }

    /**
     * Returns everything before the last dot, so 'a.tar.gz' gives 'a.tar'. A null, empty or
     * dotless name comes back unchanged.
     */
    private static String stripExtension(String filename) {
        String baseName = "";

        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');

            if (i > -1 && i < filename.length()) {
                baseName = filename.substring(0, i);
            } else {
                return filename;
            }
        } else {
            return filename;
        }
        return baseName;
    }

    /**
     * When the context is the clip service itself it is driven directly; any other context starts
     * the service through an intent. The action is the raw text or path that ClipShareTask passes
     * in.
     */
    void dispatchClip(CloudClipService clipService, Context context, CloudItem item, String action) {
        if (context instanceof KingsoftClipService) {
            dispatchToService(clipService, (KingsoftClipService) context, item, action);
        } else {
            startClipService(clipService, context, item, action);
        }
    }

    /**
     * While logged out, the action is parked on the object from ClipApp.getInstance() and
     * the service schedules an update. Once logged in, the clip is posted by its id.
     */
    private void dispatchToService(CloudClipService clipService, KingsoftClipService service,
                                   CloudItem item, String action) {
        if (!clipService.getClient().isLoggedIn()) {
            ClipApp.getInstance().pendingAction = action;
            service.scheduleUpdate();
        } else {
            service.postClip(item.getId());
        }
    }

    /**
     * Text skips all checks. For a file, the 5242880-byte (5 MiB) limit applies only when
     * checkSize is true, but a zero length is always rejected. File.length() is 0 for a missing
     * file, so a bad path also gets the empty-file toast.
     */
    void sendShare(Context context, String path, boolean isFile, boolean checkSize) {
        Log.e("clip", "_sendShare");
        if (isFile) {
            File file = new File(path);
            if (checkSize && file.length() > 5242880) {
                showToast(context,R.string.fill_too_large);
                return;
            } else if (file.length() == 0) {
                showToast(context, R.string.empty_file);
                return;
            }
        }
        new Thread(new ClipShareTask(this, isFile, path, context), "ShareThread").start();
    }

    public void share(Context context, String path, boolean isFile) {
        shareFile(context, path, isFile, true);
    }

    /**
     * The checks run in order. With no network it shows a toast and stops. If the service's user
     * id equals 'STATE_RUNNING', it shows share_later and starts the service with the showFloat
     * extra instead of sharing.
     */
    public void shareFile(Context context, String path, boolean isFile, boolean checkSize) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(context,R.string.no_network);
        } else if (CloudConnection.getInstance().getClipService().getTransferState().equals("STATE_RUNNING")) {
            showToast(context, R.string.share_later);
            Intent startIntent = new Intent(context, KingsoftClipService.class);
            startIntent.putExtra("flag", "showFloat");
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(startIntent);
        } else {
            // With no account configured, or with a login already in place, sendShare runs at
            // once.
            if (!CloudConnection.getInstance().isAccountConfigured()) {
                sendShare(context, path, isFile, checkSize);
                return;
            }
            if (CloudConnection.getInstance().getConnection().isLoggedIn()) {
                sendShare(context, path, isFile, checkSize);
            } else {
                // Otherwise the same arguments are wrapped in a ShareTask for connectIfNeeded, so
                // sendShare runs only when that runnable is invoked.
                Runnable runnable = new ShareTask(this, context, path, isFile, checkSize);
                showToast(context, R.string.signing_wait);
                CloudConnection.getInstance().connectIfNeeded(runnable);
            }
        }
    }

    /**
     * While logged out, the action is parked and the floating window is started. Once logged in,
     * the service is started with the clip id and with INTENT_IGNORE_FIRST_CLIP set to true.
     */
    private void startClipService(CloudClipService clipService, Context context, CloudItem item,
                                  String action) {
        if (!clipService.getClient().isLoggedIn()) {
            ClipApp.getInstance().pendingAction = action;
            KingsoftClipService.startFloat(context);
        } else {
            Intent startIntent = new Intent(context, KingsoftClipService.class);
            startIntent.putExtra("clipId", item.getId());
            startIntent.putExtra("INTENT_IGNORE_FIRST_CLIP", true);
            context.startService(startIntent);
            Log.e("clip", "KingsoftClipService.CLIP_ID");
        }
    }

}
