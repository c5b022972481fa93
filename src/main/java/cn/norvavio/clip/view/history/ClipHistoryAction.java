/*
 * Modes of the history lists: browsing, or choosing clips to delete.
 */
package cn.norvavio.clip.view.history;

public enum ClipHistoryAction {
	History, HistoryDelete
}
