/*
 * Binder contract for controlling the clip service: toggling the float window, sending a clip or a
 * file, and asking whether a type is supported.
 */
package cn.norvavio.clip.service;

import android.os.IInterface;

public interface ClipServiceInterface extends IInterface {

    /**
     * show/hide the float window
     */
    public void toggleFloat();

    /**
     * send the text of specific clip item
     *
     * @param clipId
     */
    public void pushClip(String clipId);

    /**
     * Is the type supported?
     */
    public boolean isSupportedType(int type);

    /**
     * send the file
     */
    public void sendFile(String path);
}
