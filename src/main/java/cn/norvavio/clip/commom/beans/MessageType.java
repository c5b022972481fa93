/*
 * Five message kinds, from INFO to HIDETITLE, with no fields.
 */
package cn.norvavio.clip.commom.beans;

/**
 * 信息类型
 */
public enum MessageType {

    INFO,

    ALERT,

    ERROR,

    NONE,

    HIDETITLE;
}
