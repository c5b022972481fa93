/*
 * Told by a RichTextView when one of the links in its text is tapped, before the link opens.
 */
package cn.norvavio.clip.commom.beans;

public interface LinkClickListener {
    void onLinkClick();
}
