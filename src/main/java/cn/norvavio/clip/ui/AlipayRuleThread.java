/*
 * Background thread that starts a pay request keyed rule_alipay when the UI language is Chinese,
 * and otherwise sends message 2 to the dialog's handler.
 */
package cn.norvavio.clip.ui;

import cn.norvavio.clip.commom.AppSettings;
import cn.norvavio.language.UILanguage;

class AlipayRuleThread extends Thread {

	final GetMoreClipDialog owner;

	AlipayRuleThread(GetMoreClipDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (AppSettings.uiLanguage == UILanguage.UILanguage_chinese) {
			owner.startPayRequest("rule_alipay");
		} else {
			owner.messageHandler.sendEmptyMessage(2);
		}
	}
}
