/*
 * Names the three screens of the send flow: main, text and clip.
 */
package cn.norvavio.clip.qrcode.send;

enum SendContentType {
    main, text, clip
}
