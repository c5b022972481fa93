/*
 * Root view of the floating clip panel. It holds the main clip form, the clip editor and the
 * history form, shows one of them at a time, and is put on screen by a commom.beans.FloatWindow
 * that the panel's owner (ui.floating.FloatWindow) drives. The history form registers its receiver
 * and list listeners only while it is visible, so switching forms goes through setVisibility.
 * As a clip event listener it shows the limit popup when a push hits the quota.
 */
package cn.norvavio.clip.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.FloatWindow;
import cn.norvavio.clip.store.ClipEventListener;
import cn.norvavio.clip.store.ClipStatus;
import cn.norvavio.clip.view.clipboard.FormSystemClip;
import cn.norvavio.clip.view.clipboard.FormSystemEdit;
import cn.norvavio.clip.view.history.FormClipHistory;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.file.QuotaInfo;

public class FormCloud extends FrameLayout implements ClipEventListener {
	public FormSystemClip clipForm;
	public FormSystemEdit editForm;
	/** The history form; the service refreshes its local list after a download. */
	public FormClipHistory historyForm;

	/**
	 * A clip waiting to be pushed; the main form's refreshContent pushes it once and clears it.
	 */
	public CloudItem currentItem;

	private FloatWindow floatWindow;
	private cn.norvavio.clip.ui.floating.FloatWindow owner;
	private CloudClipService service;

	public FormCloud(Context context, cn.norvavio.clip.ui.floating.FloatWindow owner) {
		super(context);
		this.owner = owner;
		service = CloudConnection.getInstance().getClipService();
		clipForm = new FormSystemClip(context, null);
		editForm = new FormSystemEdit(context, null);
		historyForm = new FormClipHistory(context, null);
		addView(clipForm);
		addView(editForm);
		addView(historyForm);
		clipForm.setRootWindow(this);
		editForm.setRootWindow(this);
		historyForm.setCloudPanel(this);
		editForm.setVisibility(GONE);
		historyForm.setVisibility(GONE);
		service.addClipListener(this);
	}

	public void setFloatWindow(FloatWindow window) {
		floatWindow = window;
	}

	public FloatWindow getFloatWindow() {
		return floatWindow;
	}

	/** The panel's owner, which refreshes the panel and selects clips. */
	public cn.norvavio.clip.ui.floating.FloatWindow getPanelWindow() {
		return owner;
	}

	/** Called when a drag starts: closes the edit menu and the toast of the main form. */
	public void clearSystemClip() {
		clipForm.dismissEditMenu();
		clipForm.clipContent.hideToast();
	}

	private void showForm(View form) {
		clipForm.setVisibility(form == clipForm ? VISIBLE : GONE);
		editForm.setVisibility(form == editForm ? VISIBLE : GONE);
		historyForm.setVisibility(form == historyForm ? VISIBLE : GONE);
	}

	/** Shows the main clip form with the current clip. */
	public void showMain() {
		editForm.hideKeyboard();
		showForm(clipForm);
		clipForm.refresh();
	}

	public void showHistory() {
		clipForm.dismissEditMenu();
		showForm(historyForm);
		historyForm.hideToasts();
		historyForm.showPage();
	}

	/**
	 * Opens the editor: new-clip mode with the given text, or the given clip (the current one
	 * when null) for editing.
	 */
	public void showEdit(boolean isNewClip, String text, CloudItem item) {
		clipForm.dismissEditMenu();
		showForm(editForm);
		editForm.setInNewClipMode(isNewClip);
		editForm.setEditText(text);
		editForm.showClip(item != null ? item : service.getCurrentItem());
		editForm.updateTitle();
	}

	/**
	 * Makes the item the current clip (when given), remembers it for a push when send is true,
	 * and shows the main form.
	 */
	public void selectClip(CloudItem item, boolean send) {
		if (item != null) {
			service.updateItem(item);
			if (send) {
				currentItem = item;
			}
		}
		showMain();
	}

	/** Back to the main form with menus and keyboard closed. */
	public void reset() {
		clipForm.dismissEditMenu();
		showMain();
	}

	/** Reloads whichever form is showing. */
	public void refresh() {
		if (historyForm.getVisibility() == VISIBLE) {
			historyForm.showPage();
		} else if (clipForm.getVisibility() == VISIBLE) {
			clipForm.refresh();
		}
	}

	public void showLoginPrompt() {
		showMain();
		clipForm.showLoginPrompt();
	}

	public void hideForm() {
		owner.minimize();
	}

	public void hideMain() {
		owner.minimize();
	}

	public void closeForm() {
		owner.dismiss();
	}

	public void dismissWindow() {
		owner.dismiss();
	}

	/**
	 * Brings the main screen to the front, or starts it, where it runs the given action once. The
	 * callers hide the panel first.
	 */
	public static void openMainScreen(Context context, PendingAction action) {
		ClipApp.getInstance().pendingUiAction = action;
		Intent intent = new Intent(context, CloudClipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/** The service hides the window 200 ms after a quota refusal, so the popup comes after that. */
	@Override
	public void onStatusChanged(ClipStatus status, CloudItem item) {
		if (status == ClipStatus.PUSH_NUM_LIMITED && floatWindow != null && floatWindow.isAttached()) {
			postDelayed(new FormLimitTask(this), 300);
		}
	}

	@Override
	public void onTransferProgress(int failureCount, CloudItem lastClip, boolean isFailure) {
	}

	@Override
	public void onFileUploaded(QuotaInfo info, CloudItem local) {
	}
}
