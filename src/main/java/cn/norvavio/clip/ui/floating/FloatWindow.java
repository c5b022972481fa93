/*
 * The floating clip panel that KingsoftClipService drives. It owns the FormCloud panel and puts
 * it on screen through commom.beans.FloatWindow. "Opened" means the user has the panel open (it
 * stays opened while minimized or hidden, until dismiss); "shown" means the panel is on screen.
 * focus opens the editor with the keyboard, showUnfocused goes back to the main form.
 */
package cn.norvavio.clip.ui.floating;

import android.content.Context;
import android.view.animation.AlphaAnimation;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.view.FormCloud;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;

public class FloatWindow {
	public FormCloud panel;
	private cn.norvavio.clip.commom.beans.FloatWindow window;
	private CloudClipService service;
	private Context context;
	private boolean opened = false;

	public FloatWindow(Context context, CloudClipService service) {
		this.context = context;
		this.service = service;
		panel = new FormCloud(context, this);
		window = new cn.norvavio.clip.commom.beans.FloatWindow(panel, false);
	}

	public boolean isShown() {
		return window.isAttached();
	}

	public boolean isOpened() {
		return opened;
	}

	public void show() {
		opened = true;
		panel.showMain();
		window.show();
	}

	/** Takes the panel off screen; it stays opened. */
	public void minimize() {
		panel.editForm.hideKeyboard();
		window.setFocusable(false);
		window.hide();
	}

	public void hide() {
		window.hide();
	}

	/** Closes the panel: off screen, back to the main form, no longer opened. */
	public void dismiss() {
		opened = false;
		minimize();
		panel.reset();
	}

	public void destroy() {
		dismiss();
	}

	/**
	 * Opens the editor with the keyboard: a new clip with the given text, or the clip with the
	 * given id (the current clip when the id is null).
	 */
	public void focus(boolean isNewClip, String newClipText, String clipId, boolean anim) {
		CloudItem item = clipId != null ? service.getItem(clipId) : null;
		opened = true;
		window.setFocusable(true);
		panel.showEdit(isNewClip, newClipText, item);
		window.show();
		if (anim) {
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(300);
			panel.editForm.startAnimation(fadeIn);
		}
		panel.editForm.clipContentEdit.requestFocus();
	}

	/** Leaves the editor for the main form, showing the given clip, and pushing it when push is set. */
	public void showUnfocused(CloudItem item, boolean push) {
		panel.editForm.hideKeyboard();
		window.setFocusable(false);
		opened = true;
		panel.selectClip(item, push);
		window.show();
	}

	/**
	 * Tells the clipboard monitor to skip the next change, which this app is about to make, so it
	 * is not taken for a new clip.
	 */
	public void ignoreNextClip() {
		ClipShareUtil.getClipboardHelper(context).ignoreNextClip();
	}

	/** A clip shared while logged out waits in ClipApp.pendingAction: ask for login on the panel. */
	public void handlePendingAction() {
		if (ClipApp.getInstance().pendingAction != null && isShown()) {
			panel.showLoginPrompt();
		}
	}

	public void refresh() {
		panel.refresh();
	}

	/** Makes the clip current and puts its text on the clipboard, without leaving the form. */
	public void selectItem(CloudItem item) {
		if (item == null) {
			return;
		}
		if (!item.isFile()) {
			ignoreNextClip();
			ClipShareUtil.getClipboardHelper(context).setText(item.getPath());
		}
		service.updateItem(item);
	}
}
