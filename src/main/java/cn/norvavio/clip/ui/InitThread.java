/*
 * Background thread that syncs billing rules for the GetMoreClipDialog's context with RuleSyncer,
 * off the UI thread.
 */
package cn.norvavio.clip.ui;

import com.norvavio.clip.billing.RuleSyncer;

class InitThread extends Thread {

	final GetMoreClipDialog owner;

	InitThread(GetMoreClipDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		RuleSyncer ruleSyncer = new RuleSyncer(owner.context, true, true);
		ruleSyncer.sync();
	}
}
