/*
 * Holder for one pushed message: its type, which PullThread checks for "clip" or "clip_camera",
 * and the clip it carries.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudItem;

public class ClipMessage {
	String type = null;
	CloudItem clip = null;

	ClipMessage() {}
}
