/*
 * Names three decode states, declared in the order PREVIEW, SUCCESS, DONE.
 */
package cn.norvavio.clip.qrcode.decode;

enum DecodeState {

    PREVIEW,

    SUCCESS,

    DONE

}
