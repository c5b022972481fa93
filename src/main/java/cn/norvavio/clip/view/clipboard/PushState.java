/*
 * Push states shown by the send view. Only NORMAL and CANCEL leave the button clickable.
 */
package cn.norvavio.clip.view.clipboard;

public enum PushState {
	NORMAL, // 正常状态
	SUCCESS, // 发送成功
	FAILED, // 发送失败
	CANCEL
	// 取消状态
}
