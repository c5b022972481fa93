/*
 * Shows the current clipboard item inside the floating form and reacts to clip-service events. The
 * two-argument constructor registers this view as the service's event listener and builds gesture
 * detectors and child views. refreshContent picks the service's last item, else its current item,
 * and chooses among the empty view, the rich text view and the file view. Service callbacks are
 * dropped unless the root window's float window is showing; otherwise they are posted as runnables
 * that reach handlePushStatus, whose states toggle the four child views. Most paths dereference
 * rootWindow, so setRootWindow must run before refreshContent or any menu.
 */
package cn.norvavio.clip.view.clipboard;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.R;
import cn.norvavio.clip.SDCardFilesActivity;
import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.ArrowPopup;
import cn.norvavio.clip.commom.beans.RichTextView;
import cn.norvavio.clip.commom.beans.TopBarToast;
import cn.norvavio.clip.qrcode.QRCodeActivity;
import cn.norvavio.clip.service.ClipNotifier;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.clip.util.DisplayUtil;
import cn.norvavio.clip.ui.DownloadActionPopup;
import cn.norvavio.clip.view.FormCloud;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clip.store.ClipEventListener;
import cn.norvavio.clip.store.ClipStatus;
import cn.norvavio.clipsdk.file.QuotaInfo;

public class SystemClipContent extends FrameLayout implements ClipEventListener {
	RichTextView richContent;
	SystemClipContentEmpty emptyView;
	SystemClipContent_FileView fileView;
	SystemClipContent_SendView sendView;
	private View contentArea;
	private View scanView;
	private View contentView;
	
	TopBarToast topToast;
	View.OnClickListener addClipClickListener;
	
	private OnTouchListener touchListener = new SystemClipContentTouchListener(this);
	PopupWindow.OnDismissListener dismissListener = new LoginPopupDismissListener(this);
	
	/**
	 * The item on display, reassigned by every refreshContent; null means the empty state.
	 */
	CloudItem currentClip;
	
	/**
	 * loginPopup and warnPopup are rebuilt on every show; limitPopup is built once and reused.
	 */
	ArrowPopup loginPopup;
	ArrowPopup warnPopup;
	ArrowPopup limitPopup;
	private View addClipView;
	
	CloudClipService clipManager;
	FormCloud rootWindow;
	Context context;
	ArrowPopup editMenuPopup;
	GestureDetector longPressDetector;
	GestureDetector tapDetector;

	/**
	 * Only the two-argument constructor sets context, clipManager, the detectors and the child
	 * views; an instance built here has none of them.
	 */
	public SystemClipContent(Context context) {
		super(context);
	}

	public SystemClipContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		clipManager = CloudConnection.getInstance().getClipService();
		// Registered before initViews and before any root window exists; the callbacks return
		// early while rootWindow is null, which covers that gap.
		clipManager.addClipListener(this);
		
		longPressDetector = new GestureDetector(context, new SystemClipContentGestureListener(this));
		tapDetector = new GestureDetector(context, new SystemClipContentTapGestureListener(this));
		
		initViews();
	}

    /**
     * Inflates the shared menu with both halves. The "more" half is bound with share and feedback
     * but no clear. The more button gets both halves and the popup position.
     */
    private View buildEditMenu(int left, int top) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this with attachToRoot false gives the menu layout params from its XML
        // while leaving it unattached for the popup.
        View menuView = inflater.inflate(R.layout.menu_action_group, this, false);
        View editContent = menuView.findViewById(R.id.menu_edit_content);
        View moreContent = menuView.findViewById(R.id.menu_more_content);
        showMoreMenu(moreContent);

        editContent.findViewById(R.id.menu_edit).setOnClickListener(new SystemClipContentEditClickListener(this));
        editContent.findViewById(R.id.menu_clear).setOnClickListener(new EditMenuClearClickListener(this));

        View moreBtn = editContent.findViewById(R.id.menu_more);
        moreBtn.setOnClickListener(new SystemClipContentSwitchClickListener(this, moreContent, editContent, left, top));
        return menuView;
    }

    /**
     * The edit half is hidden, and the flags decide which optional items appear in the "more"
     * half.
     */
    private View buildMoreMenu(final boolean showShare, final boolean showClear, final boolean showFeedback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.menu_action_group, this, false);
        menuView.findViewById(R.id.menu_edit_content).setVisibility(View.GONE);
        View moreView = menuView.findViewById(R.id.menu_more_content);
        bindMoreMenuItems(moreView, showShare, showClear, showFeedback);
        // getLayoutParams is non-null here only because the menu was inflated against a parent.
        limitMenuWidth(moreView);
        moreView.setVisibility(VISIBLE);
        return menuView;
    }
	
	/**
	 * Returns at once when the float window is hidden. Any earlier edit menu is dismissed, so at
	 * most one is open.
	 */
	void showEditMenu(final float cX, final float cY, View anchor) {
		if (!rootWindow.getFloatWindow().isAttached())
			return;
	    if (editMenuPopup != null) {
	        editMenuPopup.dismiss();
	    }
	    int marginWidth = (int)(DisplayUtil.getScreenDensity(context) * 10);
	    int left = (int) cX;
	    // The popup sits 10dp above the touch point and is then shifted down by the title bar
	    // height. For example, density 2, cY 300 and a 48px bar give 300 - 20 + 48 = 328.
	    int top = (int) cY - marginWidth;
	    top += context.getResources().getDimensionPixelSize(R.dimen.float_window_title_bar_height);
	    
	    // No clip: only feedback; file clip: clear and feedback; text clip: full edit menu
	    View menuView = currentClip == null ? buildMoreMenu(false, false, true) : 
	    	(currentClip != null &&  currentClip.isFile()) ? 
	    		buildMoreMenu(false, true, true) : buildEditMenu(left, top);
	    
	    editMenuPopup = new ArrowPopup(anchor, menuView);
	    editMenuPopup.setAnimationMode(3);
	    editMenuPopup.showAtAnchorPosition(true, left, top);
	    AnalyticsTracker.sendClickEvent(getContext(), "system_form_show_editmenu_clicked");
	}
	
	/**
	 * Does nothing without a clip. uploading true leads to the uploading view; false leads to the
	 * complete view. Both receive the count.
	 */
	void updateProgress(int progress, boolean uploading) {
		if (currentClip != null) {
			if (!uploading) {
				showFileComplete(progress);
			} else {
				showFileUploading(progress);
			}
		}
	}

    void limitMenuWidth(View menuView) {
        menuView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Width is the measured width capped at screen width minus 10 pixels. For example, 800
        // measured on a 720 screen gives 710.
        menuView.getLayoutParams().width = Math.min(menuView.getMeasuredWidth(), DisplayUtil.getScreenWidth(context) - 10);
    }

    /**
     * Settings and send-file are always bound. Share, clear and feedback are hidden and left
     * without a listener when their flag is false.
     */
    private void bindMoreMenuItems(View moreView, boolean showShare, boolean showClear, boolean showFeedback) {
        View shareView = moreView.findViewById(R.id.btn_share);
        shareView.setVisibility(showShare ? VISIBLE : GONE);
        if (showShare) {
            shareView.setOnClickListener(new ShareMenuClickListener(this));
        }
        View clearButton = moreView.findViewById(R.id.btn_clear);
        clearButton.setVisibility(showClear ? VISIBLE : GONE);
        if (showClear) {
            clearButton.setOnClickListener(new ClearMenuClickListener(this));
        }
        moreView.findViewById(R.id.btn_settings).setOnClickListener(new SettingsMenuClickListener(this));
        moreView.findViewById(R.id.btn_sendfile).setOnClickListener(new SendFileMenuClickListener(this));
        View feedback = moreView.findViewById(R.id.btn_feedback);
        feedback.setVisibility(showFeedback ? VISIBLE : GONE);
        if (showFeedback) {
            feedback.setOnClickListener(new FeedbackMenuClickListener(this));
        }
    }

    void showLoginMenu(View anchor) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.quick_action_login, null);
		loginPopup = new ArrowPopup(anchor, view);
		// LoginPopupDismissListener runs whenever this popup closes, however it is dismissed.
		loginPopup.setDismissListener(dismissListener);
		LoginPopupClickListener clickListener = new LoginPopupClickListener(this);
		Button button = (Button)view.findViewById(R.id.login_btn);
		button.setOnClickListener(clickListener);

		loginPopup.showAtAnchor(true,ArrowPopup.POSITION_AUTO);
	}
	
	private void showMoreMenu(View menuView) {
	    bindMoreMenuItems(menuView, true, false, true);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The two-argument inflate attaches to this view and returns this view, so every lookup
		// below searches this FrameLayout.
		contentView = inflater.inflate(R.layout.system_clip_content, this);
		contentArea = contentView.findViewById(R.id.content_area);
		contentArea.setOnTouchListener(new SystemClipTouchListener(this));

		emptyView = (SystemClipContentEmpty) contentView.findViewById(R.id.empty_view);
		emptyView.setOnTouchListener(new ContentTouchListener(this));
		topToast = (TopBarToast) contentView.findViewById(R.id.toast_view);
		
		richContent = (RichTextView) contentView.findViewById(R.id.system_clip_content_content);
		richContent.setOnTouchListener(touchListener);
		richContent.setonLinkClikListener(new ContentLinkClickListener(this));
		
		fileView = (SystemClipContent_FileView) contentView.findViewById(R.id.system_clip_content_file_view);
		// fileView and sendView each keep a back-reference to this content view.
		fileView.setParentContent(this);		
		
		sendView =  (SystemClipContent_SendView) contentView.findViewById(R.id.system_clip_content_send_view);	
		sendView.setParentContent(this);		
		addClipView = contentView.findViewById(R.id.system_clip_content_add_clip);
		addClipView.setOnClickListener(new SystemClipContentNewClipClickListener(this));
		
		scanView = contentView.findViewById(R.id.system_clip_scan);
		scanView.setOnClickListener(new SystemClipContentScanClickListener(this));
	}
	

	private void showMonitorOffToast() {
		MonitorOffToastClickListener listener = new MonitorOffToastClickListener(this);

		topToast.show(R.string.no_turn_on, listener);
	}

	/**
	 * Anchored to sendView, and closes on an outside touch. It is followed by a delayed hide task.
	 */
	final void showWarnMenu() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.quick_action_warn, null);
		warnPopup = new ArrowPopup(sendView, view);

		warnPopup.showAtAnchor(true, ArrowPopup.POSITION_AUTO);
        scheduleHideToast();
	}
	
	private Runnable hideToastTask;

    private void scheduleHideToast() {
        // The task is created once and reused, so removeCallbacks cancels the pending post; repeat
        // calls restart the 1500 ms delay rather than stacking.
        if (hideToastTask == null) {
            hideToastTask = new WarnPopupDismissTask(this);
        }

        removeCallbacks(hideToastTask);
        postDelayed(hideToastTask, 1500);
    }

	private void openSDCardFiles() {
		ClipApp.getInstance().launchActivity(getContext(), SDCardFilesActivity.class);
	}

	private void showLoginToast() {
		String tips = context.getString(R.string.should_login_enable_feature);
		SystemClipContentRefreshClickListener listener = new SystemClipContentRefreshClickListener(this);
		topToast.show(tips, -1, listener);	
	}

	/**
	 * Empties the system clipboard and the service's current item, then refreshes. Because
	 * refreshContent prefers getTransferItem, a clip can still be shown afterwards.
	 */
	final void clearClipboard() {
		ClipShareUtil.getClipboardHelper(context).setText("");
		clipManager.updateItem(null);
		refreshContent();
		// A notification is posted only when notifications are enabled; its text depends on
		// whether monitoring is on.
		if (ClipApp.getInstance().getSettings().isNotification()) {
			if (ClipApp.getInstance().getSettings().isMonitorSysClip()) {
				ClipNotifier.showClipNotification(null, "(" + context.getString(R.string.system_clip_board_no_data)	+ ")",
								context.getString(R.string.click_for_clipborad), context, Notification.FLAG_ONGOING_EVENT);
			} else {
				ClipNotifier.showClipNotification(null, context.getString(R.string.monitor_disable), context.getString(R.string.click_for_clipborad), context,
								Notification.FLAG_ONGOING_EVENT);
			}
		}
		
		AnalyticsTracker.sendClickEvent(getContext(), "system_form_menu_clear_clicked");
	}

	final void onCloudClipClicked() {
		openCloudClipActivity();
	}

	final void shareText() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The text extra is added only when both clip and path exist; otherwise the share sheet
		// opens with no text.
		if (currentClip != null && currentClip.getPath() != null) {
			intent.putExtra(Intent.EXTRA_TEXT, currentClip.getPath());
		}
		// NEW_TASK is needed to start an activity from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		rootWindow.hideForm();
		AnalyticsTracker.sendClickEvent(getContext(), "system_form_menu_share_clicked");
	}

	final void openFileSelector() {
		// Without login the form stays open and a toast asks for login; with login the form is
		// hidden before the file browser opens.
		if (!CloudConnection.getInstance().getConnection().isLoggedIn()) {
			showLoginToast();
		} else {
			rootWindow.hideForm();
			openSDCardFiles();
		}
	}

	final void sendFeedback() {
		String content = getContext().getString(R.string.fadeback_content);
		ClipShareUtil.sendFeedbackMail(getContext(), content);
		rootWindow.hideForm();
		AnalyticsTracker.sendClickEvent(getContext(), "system_form_menu_contact_clicked");
	}

	final void openQRCode() {
		ClipApp.getInstance().launchActivity(getContext(), QRCodeActivity.class);
	}

	public void refreshContent() {
		// Selection order: the last item wins, else the current item; both null gives the empty
		// state.
		if (clipManager.getTransferItem() != null) {
			currentClip = clipManager.getTransferItem();
		} else {
			currentClip = clipManager.getCurrentItem();
		}
		
		if (currentClip == null) {
			updateEmptyState(PushState.NORMAL);
		} else if (!currentClip.isFile()) {
			// A clip that is not a file gets the rich view in sending state only when getTransferState equals
			// "STATE_RUNNING"; otherwise it gets the rich text and send views with NORMAL state.
			// Either way the path becomes the text.
			if (clipManager.getTransferState().equals("STATE_RUNNING")) {
				showRichContent();
			} else {
				updateEmptyState(PushState.NORMAL);
			}
		
			String itemPath = currentClip.getPath();
			richContent.setText(itemPath);
		} else if (currentClip.isFile()) {
			// A file clip only has fileView.bindClip called; visibility is left to later state
			// updates.
			fileView.bindClip(currentClip);
		}
		
		// A pending rootWindow.currentItem makes sendView show this clip once; clearing it stops
		// repeats on the next refresh.
		if (rootWindow.currentItem != null) {
				sendView.pushClip(currentClip);
				rootWindow.currentItem = null;
		}
	}

    /**
     * File view and send view (sending) are shown; the rich text and empty views are hidden.
     */
    protected void showFileUploading(int progress) {
		fileView.setVisibility(VISIBLE);
		fileView.showTransferProgress(progress);
		richContent.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		sendView.setVisibility(VISIBLE);
		sendView.showProgress();

	}

	@Override
	public void onTransferProgress(final int progress, final CloudItem item,
													final boolean uploading) {
		if (rootWindow == null)
			return;
		if (rootWindow != null && !rootWindow.getFloatWindow().isAttached()) {
			return;
		}
		// Counts outside 0 to 100 are ignored; for example, 101 or -1 returns here.
		if(progress > 100 || progress < 0) return;
		// Posted to the root window so the view changes run on the UI thread.
		rootWindow.post(new FileProgressRunnable(this, progress, uploading));
	}

	@Override
	public void onFileUploaded(QuotaInfo info, CloudItem uploadedItem) {}

	protected void updateState(PushState state) {
		// Synced clips go to the file and send layout; anything else, including no clip, goes to
		// updateEmptyState. The update_clip_left action is always sent afterwards.
		if (currentClip != null && currentClip.isFile()) {
			updateSendState(state);
		} else {
			updateEmptyState(state);
		}
		ClipApp.getInstance().sendAction("cn.norvavio.clip.update_clip_left");
	}

    protected void handlePushStatus(ClipStatus status) {
		PushState state = PushState.NORMAL;
		// Only PUSH_OK, the failure cases and CANCEL_SUCCESS call updateState. PUSH_SENDING picks
		// a view from the clip itself, and PUSH_TEXT_OVERFLOW defers to a task on sendView.
		switch (status) {
			case PUSH_OK:
				state = PushState.SUCCESS;
				updateState(state);
				break;
			case PUSH_NUM_LIMITED:
			case DOWNLAOD_DOC_FAILD:
			case FILE_NOT_EXIST:
			case PUSH_FAILED:
				state = PushState.FAILED;
				updateState(state);
				// Failures prompt for login only when signed out; PUSH_NOT_LOGIN always prompts.
				if (!CloudConnection.getInstance().getConnection().isLoggedIn())
					showLoginPrompt();
				break;
			case PUSH_NOT_LOGIN:
				state = PushState.FAILED;
				updateState(state);
				showLoginPrompt();
				break;
			case PUSH_SENDING:
				if (currentClip != null) {
					if (currentClip.isFile()) {
						// A file clip whose local file exists shows the uploading view and any other shows the
						// complete view, both with the service's transfer progress.
						if (currentClip.hasLocalFile()) {
							showFileUploading(clipManager.getTransferProgress());
						} else {
							showFileComplete(clipManager.getTransferProgress());
						}
					} else {
						showRichContent();
					}
				}
				break;
			case PUSH_TEXT_OVERFLOW:
				sendView.post(new ShowWarnMenuTask(this));
				break;
			case CANCEL_SUCCESS:
				state = PushState.CANCEL;
				updateState(state);
				if (!CloudConnection.getInstance().getConnection().isLoggedIn())
					showLoginPrompt();
				break;
			default:
				break;
		}
	}

	@Override
	public void onStatusChanged(final ClipStatus status, final CloudItem item) {
		if (rootWindow == null)
			return;
		// Same gate as onTransferProgress; the status is then handled on this view's UI thread.
		if (rootWindow != null && !rootWindow.getFloatWindow().isAttached())
			return;
		post(new SystemClipContentStateRunnable(this, status));
	}

	public void openCurrentFile() {
		if (currentClip != null) {
			DownloadActionPopup downloadPopup = new DownloadActionPopup(context);
			downloadPopup.openFile(currentClip, context, contentView);
			// Does nothing without a clip. The form is closed with closeForm here, not hidden.
			rootWindow.closeForm();
		}
	}

	protected void showFileComplete(int progress) {
		fileView.setVisibility(VISIBLE);
		fileView.showDownloadProgress(progress);
		richContent.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		// Unlike showFileUploading, the send view is hidden.
		sendView.setVisibility(GONE);
	}

	protected void updateSendState(PushState state) {
		fileView.setVisibility(VISIBLE);
		fileView.showClipState(currentClip);
		richContent.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		// The send view is visible only for a clip whose local file exists, but its state is set
		// either way.
		if (currentClip != null && currentClip.hasLocalFile()) {
			sendView.setVisibility(VISIBLE);
		} else {
			sendView.setVisibility(GONE);
		}		
		sendView.showPushResult(state);

	}	
	
	public void showLimitPopup() {
		// Built on the first call only; later calls reuse the same popup and text.
		if (limitPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.quick_action_limited, null);
			TextView textView = (TextView) view.findViewById(R.id.tips_text);
			// First-time users get a formatted tip with 20 filled in; others keep the layout's
			// text.
			if (ClipApp.getInstance().getSettings().isFirstTimeUser()) {
				textView.setText(String.format(getResources().getString(R.string.first_used_up_ctips), 20));
			}
			View viewButton = view.findViewById(R.id.get_more_clips);		
			viewButton.setOnClickListener(new GetMoreClipsClickListener(this));
			limitPopup = new ArrowPopup(sendView, view);
		}
		
		if (limitPopup != null) {
			// A showing popup is dismissed before show is called again.
			if (limitPopup.isShowing()) {
				limitPopup.dismiss();
			}
			limitPopup.showAtAnchor(true, ArrowPopup.POSITION_AUTO);
		}
		
		// A new QuotaRefreshThread starts on every call.
		QuotaRefreshThread thread = new QuotaRefreshThread(this);
		thread.start();
	}
	
	protected void updateEmptyState(PushState state) {
		// With no clip only the empty view shows; with a clip the rich text and send views show
		// and take the given state.
		if (currentClip ==null) {
			fileView.setVisibility(GONE);
			emptyView.setVisibility(VISIBLE);
			richContent.setVisibility(GONE);
			sendView.setVisibility(GONE);
		} else {
			fileView.setVisibility(GONE);
			emptyView.setVisibility(GONE);
			richContent.setVisibility(VISIBLE);
			sendView.setVisibility(VISIBLE);
			sendView.showPushResult(state);
		}
		
	}	
	
	public void showLoginPrompt() {
		// A visible send view gets a posted update task; otherwise the monitor-off toast is shown.
		if (sendView.getVisibility() == VISIBLE) {
			sendView.post(new ShowLoginMenuTask(this));
		} else {
			showMonitorOffToast();
		}
	}
	
	public CloudItem getCurrentClip() {
		return currentClip;
	}


	public void dismissEditMenu() {
		if(editMenuPopup != null) {
			editMenuPopup.dismiss();
		}
	}
	
	public void setAddClipClickListener(View.OnClickListener addClipClickListener) {
		this.addClipClickListener = addClipClickListener;
	}

	public void setRootWindow(FormCloud formCloud) {
		rootWindow = formCloud;
		// The empty view also receives the root window, so this is its only route to it.
		emptyView.setParent(rootWindow);
	}

	public void hideToast() {
		if (topToast == null)
			return;
		// hide and close (below) both no-op when the toast is missing or not shown.
		if (topToast.isShown())
			topToast.hide();
	}

	public void closeToast() {
		if (topToast == null)
			return;
		if (topToast.isShown())
			topToast.close();		
	}
	
	public boolean isToastShown() {
		if (topToast == null)
			return false;
		
		return topToast.isShown();
	}

	public void showFileTooLargeToast() {
		String tips = context.getString(R.string.fill_too_large);
		// Shown for 2000 with no click action.
		topToast.show(tips, 2000, null);
	}
	
	protected CloudItem getClipItem() {
		return currentClip;
	}

	protected void showRichContent() {
		fileView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		richContent.setVisibility(View.VISIBLE);
		// The send view starts in sending state alongside the rich text.
		sendView.setVisibility(View.VISIBLE);
		sendView.showProgress();		
	}
	
	public GestureDetector getLongPressDetector() {
		return longPressDetector;
	}

	public void openCloudClipActivity() {
		rootWindow.hideForm();
		Intent intent = new Intent(context, CloudClipActivity.class);
		// pendingUiAction is set on the app object before the activity starts.
		ClipApp.getInstance().pendingUiAction = PendingAction.SETTINGS;
		// CLEAR_TOP brings an existing CloudClipActivity to the front and removes activities above
		// it, rather than stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}
}
