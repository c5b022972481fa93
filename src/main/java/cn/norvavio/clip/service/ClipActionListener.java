/*
 * Clip listener that also receives the action string of each broadcast.
 */
package cn.norvavio.clip.service;

import cn.norvavio.clip.clipboard.ClipListener;

public interface ClipActionListener extends ClipListener {

    void onActionReceived(String action);
}
