/*
 * Common type of the listeners that hear about clipboard events (ClipActionListener extends it).
 * It declares nothing of its own.
 */
package cn.norvavio.clip.clipboard;

public interface ClipListener {
}
