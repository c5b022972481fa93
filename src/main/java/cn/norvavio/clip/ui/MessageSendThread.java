/*
 * Thread whose only work is posting empty message 3 to GetMoreClipDialog's message handler.
 */
package cn.norvavio.clip.ui;

class MessageSendThread extends Thread {

	final GetMoreClipDialog owner;

	MessageSendThread(GetMoreClipDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.messageHandler.sendEmptyMessage(3);
	}
}
