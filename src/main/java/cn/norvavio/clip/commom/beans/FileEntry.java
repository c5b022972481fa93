/*
 * The file-like item that the adapter and the comparators read. It gives the name, path, size,
 * date and flags, and listChildren gives the entries under a directory.
 */
package cn.norvavio.clip.commom.beans;

import java.util.Date;

public interface FileEntry {
    /** 最后修改时间 **/
    public abstract Date getLastModified();

    /** 文件名称 **/
    public abstract String getName();

    /** 文件路径 **/
    public abstract String getPath();

    /** 文件大小 **/
    public abstract long getLength();

    /** 是否是文件夹 **/
    public abstract boolean isDirectory();

    /** 是否是隐藏文件或文件夹 **/
    public abstract boolean isHidden();

    /** 子项列表 **/
    public abstract FileEntry[] listChildren();

    /** 是否是抽象文件 **/
    public abstract boolean isVirtual();
}
