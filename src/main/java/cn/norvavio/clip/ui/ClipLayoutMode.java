/*
 * Normal and More layout variants for En and Cn.
 */
package cn.norvavio.clip.ui;

public enum ClipLayoutMode {
	En_Normal,
	En_More,
	Cn_Normal,
	Cn_More,
}
