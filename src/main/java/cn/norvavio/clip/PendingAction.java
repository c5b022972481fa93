/*
 * Deferred UI action that PendingActionRunnable reads and then resets to NONE.
 */
package cn.norvavio.clip;

public enum PendingAction {
    NONE,
    LOGIN,
    LEARNMORE,
    SETTINGS,
}
