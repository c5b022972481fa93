/*
 * Enumeration of two item kinds, TYPE_DM and TYPE_INSERTPIC, with no extra data.
 */
package cn.norvavio.clip.view.filelist;

public enum ItemType {
    TYPE_DM, TYPE_INSERTPIC
}
