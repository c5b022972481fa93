/*
 * Mutable clip record implementing CloudItem, holding a title, a primary MIME type, and a map from
 * MIME type or other key to content. Setters that change user-visible data call touch, which
 * raises both the dirty and needUpdate flags; setSize and setId do not. LocalClipCache clears
 * dirty after writing the record to disk, and ClipFiles reads and writes the record as JSON.
 * Content lookups go through getExtra, which getPath and hasLocalFile build on.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class ClipRecord implements CloudItem {
    @Expose
    @SerializedName("createDate")
    long createTime;
    @Expose(serialize = false, deserialize = false)
    volatile boolean dirty;
    @Expose
    @SerializedName("star")
    boolean starred;
    @Expose
    @SerializedName("id")
    String clipId;
    @Expose
    @SerializedName("name")
    String clipName;
    @Expose
    @SerializedName("modifyDate")
    long modifyTime;
    @Expose
    @SerializedName("deleted")
    boolean deleted;
    @Expose
    @SerializedName("mimes")
    Map mimes = new TreeMap();
    @Expose
    @SerializedName("size")
    long size;
    @Expose
    @SerializedName("primaryMime")
    String primaryMime;
    @SerializedName("needUpdate")
    volatile boolean needUpdate;

    public ClipRecord() {
        // Gives the record a random UUID as its id, and the same instant as both create and modify
        // time.
        this.clipId = UUID.randomUUID().toString();
        this.modifyTime = (this.createTime = new Date().getTime());
    }

    /**
     * with primary mime.
     *
     * @param content
     */
    public ClipRecord(String content) {
        // The title is the first 40 characters of the content: a 100-character text gives a
        // 40-character title, while a 12-character text is used whole.
        String name = content.substring(0, 40 > content.length() ? content.length() : 40);
        TreeMap mimes = new TreeMap();
        mimes.put("text/plain", content);
        init(name, "text/plain", mimes);
    }

    public ClipRecord(String title, String primaryMIME, Map mimeMap) {
        init(title, primaryMIME, mimeMap);
    }

    private void init(String title, String primaryMIME, Map mimes) {
        this.clipId = UuidUtil.generateUuid();
        this.clipName = title;
        this.modifyTime = (this.createTime = new Date().getTime());
        this.starred = false;
        this.primaryMime = primaryMIME;
        // The record copies the caller's map into its own TreeMap, so later changes to the
        // caller's map do not reach the record.
        this.mimes = new TreeMap(mimes);
    }

    @Override
    public String getId() {
        return this.clipId;
    }

    public void setCreateTime(long clipTime) {
        this.createTime = clipTime;
        touch();
    }

    @Override
    public void setType(String primaryMime) {
        this.primaryMime = primaryMime;
        touch();
    }

    @Override
    public void putExtra(String key, String value) {
        // The first argument becomes the map key and the second becomes the value.
        this.mimes.put(key, value);
        touch();
    }

    public void setStar(boolean star) {
        this.starred = star;
        touch();
    }

    @Override
    public String getTitle() {
        return this.clipName;
    }

    /**
     * return MIME.
     */
    @Override
    public String getExtra(String mime) {
        return (String) this.mimes.get(mime);
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
        touch();
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        touch();
    }

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    public void setSize(long size) {
        // Size and id changes do not call touch, so they leave the record's dirty state as it was.
        this.size = size;
    }

    public void setId(String id) {
        this.clipId = id;
    }

    @Override
    public long getModifyTime() {
        return this.modifyTime;
    }

    public void setName(String name) {
        this.clipName = name;
        touch();
    }

    /**
     * @return isStar.
     */
    @Override
    public boolean isStarred() {
        return this.starred;
    }

    @Override
    public boolean isDeleted() {
        return this.deleted;
    }

    @Override
    public String getType() {
        return this.primaryMime;
    }

    @Override
    public long getFileSize() {
        return this.size;
    }

    @Override
    public String getPath() {
        // A text clip uses its text/plain content as its path; any other record falls back to its
        // title.
        String path = getExtra("text/plain");
        if (path == null)
            return getTitle();
        return path;
    }

    /**
     * whether the primary mime denotes a file.
     */
    @Override
    public Boolean isFile() {
        // getType returns primaryMime here, so this tests whether the primary MIME is
        // "file_local_path" or "file".
        if ((getType() != null) && ((getType().equals("file_local_path")) || (getType().equals("file")))) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    /**
     * if  path exist then return true.
     */
    @Override
    public boolean hasLocalFile() {
        // True only when a local path is recorded and that file exists at the moment of the call,
        // so the result can change without any setter being called.
        if (getExtra("file_local_path") != null)
            return new File(getExtra("file_local_path")).exists();
        return false;
    }

    public void touch() {
        markDirty();
        markNeedUpdate();
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public void markNeedUpdate() {
        this.needUpdate = true;
    }
}
