/*
 * Delayed task that clears and reloads the storage roots, then rebuilds the root list without
 * history.
 */
package cn.norvavio.clip.view.filelist;

class RefreshTask implements Runnable {
	final SDCardFiles owner;

	RefreshTask(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshRoots();
		owner.showRootList(false, false);
	}
}
