/*
 * Hosts the clip history screen, switching between a local ClipHistroy list and a cloud
 * CloudHistroy list, and between browsing and delete modes. Page and mode live only in view
 * visibility: a visible localArea means the local page, and a visible titleGroup means History
 * mode, which child lists change through setMode. reloadMode reads both to ask the right child to
 * reload, and button and popup listeners route back into these methods. While visible, the form
 * registers a broadcast receiver and attaches the lists as listeners on the shared clip service.
 */
package cn.norvavio.clip.view.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.AutoDismissPopup;
import cn.norvavio.clip.commom.beans.TopBarToast;
import cn.norvavio.clip.service.ClipActionListener;
import cn.norvavio.clip.service.ClipRefreshReceiver;
import cn.norvavio.clip.ui.DownloadActionPopup;
import cn.norvavio.clip.view.FormCloud;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;

public class FormClipHistory extends FrameLayout implements ClipActionListener {
    public static boolean animated = true;
    /**
     * Duration in ms of the row slide-out animations here and in CloudHistroy, and of the delay
     * before CloudHistroy's clean-up task.
     */
    public static int animationDuration = 500;
    /**
     * Set through setCloudPanel; closing, item handling and CloudHistroy.copyItem dereference
     * it, so it must be set before they run.
     */
    public FormCloud cloudPanel;
    private View cloudArea;
    public ClipHistroy localList;
    private View localArea;
    public View titleGroup;
    public TextView titleText;
    private ImageView backButton;
    CloudHistroy cloudList;
    private ImageView closeButton;
    private View emptyArea;
    private ImageView doneButton;
    AutoDismissPopup modePopup;
    private BroadcastReceiver receiver;
    private View root;
    View.OnClickListener titleClickListener;
    CloudClipService store;
    View.OnClickListener deleteClickListener;
    View.OnClickListener backClickListener;
    View.OnClickListener doneClickListener;

    public FormClipHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.store = null;
        this.localList = null;
        this.cloudList = null;
        this.closeButton = null;
        this.backButton = null;
        this.titleClickListener = new TitleClickListener(this);
        this.deleteClickListener = new CloseButtonClickListener(this);
        this.backClickListener = new HistoryBackClickListener(this);
        this.doneClickListener = new DeleteDoneClickListener(this);
        this.store = CloudConnection.getInstance().getClipService();
        this.root = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.form_clip_history, null);
        this.root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(this.root);
        this.localList = (ClipHistroy) this.root.findViewById(R.id.form_clip_history_list);
        TopBarToast topBar = (TopBarToast) this.root.findViewById(R.id.history_local_toast);
        // The local list receives this form and the local toast as its host before anything else
        // can call into it.
        this.localList.setHost(this, topBar);
        this.cloudList = (CloudHistroy) this.root.findViewById(R.id.form_clip_cloud_list);
        // The cloud list starts hidden, so the local page is the initial one. Its setVisibility
        // reads the parent, so the parent is set first.
        this.cloudList.setParent(this);
        this.cloudList.setVisibility(View.GONE);
        this.localArea = this.root.findViewById(R.id.clip_history_area);
        this.cloudArea = this.root.findViewById(R.id.clip_cloud_area);
        this.emptyArea = this.root.findViewById(R.id.clip_empty_area);
        this.emptyArea.findViewById(R.id.btn_learn_more).setOnClickListener(new HistoryLearnMoreClickListener(this));
        this.closeButton = (ImageView) this.root.findViewById(R.id.form_clip_history_delete);
        this.closeButton.setOnClickListener(this.deleteClickListener);
        this.backButton = (ImageView) this.root.findViewById(R.id.go_back);
        this.backButton.setOnClickListener(this.backClickListener);
        this.titleText = (TextView) this.root.findViewById(R.id.clip_history_tv);
        this.titleText.setText(R.string.clip_local);
        this.titleGroup = this.root.findViewById(R.id.clip_history_tv_group);
        this.titleGroup.setOnClickListener(this.titleClickListener);
        this.doneButton = (ImageView) this.root.findViewById(R.id.delete_done);
        this.doneButton.setOnClickListener(this.doneClickListener);
    }

    final void showCloud() {
        this.titleText.setText(R.string.clip_cloud);
        this.cloudList.setVisibility(View.VISIBLE);
        this.localList.setVisibility(View.GONE);
        this.localArea.setVisibility(View.GONE);
        this.cloudArea.setVisibility(View.VISIBLE);
        this.emptyArea.setVisibility(View.GONE);
    }

    private boolean isLocalAreaShown() {
        return this.localArea.getVisibility() == View.VISIBLE;
    }

    final void reloadMode() {
        // A visible title group means History mode, otherwise delete mode; the local area's
        // visibility selects which list reloads.
        if (this.titleGroup.getVisibility() == View.VISIBLE) {
            if (isLocalAreaShown()) {
                this.localList.showClips(ClipHistoryAction.History);
            } else {
                this.cloudList.refresh(ClipHistoryAction.History);
            }
        } else if (isLocalAreaShown()) {
            this.localList.showClips(ClipHistoryAction.HistoryDelete);
        } else {
            this.cloudList.refresh(ClipHistoryAction.HistoryDelete);
        }
    }

    final void showSelector() {
        // A new popup and content view are built on every call, anchored to the title group.
        View selector = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.history_selector, null);
        selector.findViewById(R.id.clip_history).setOnClickListener(new LocalTabClickListener(this));
        selector.findViewById(R.id.clip_cloud).setOnClickListener(new CloudTabClickListener(this));
        this.modePopup = new AutoDismissPopup(this.titleGroup);
        this.modePopup.setContent(selector);
        this.modePopup.show();
    }

    final void animateClose() {
        // In History mode the close button dismisses the whole panel; in delete mode it slides the
        // checked local rows out instead.
        if (this.titleGroup.getVisibility() == View.VISIBLE) {
            this.cloudPanel.dismissWindow();
            return;
        }
        if (this.localList.animatingViews != null) {
            TranslateAnimation anim = new TranslateAnimation(0.0f, 1000.0f, 0.0f, 0.0f);
            anim.setDuration(animationDuration);
            anim.setFillAfter(false);
            // DeleteAnimationListener is attached to the single animation shared by every row.
            anim.setAnimationListener(new DeleteAnimationListener(this));
            for (int i = 0; i < this.localList.animatingViews.size(); i++) {
                View view = (View) this.localList.animatingViews.get(i);
                if (view != null) {
                    view.setOnClickListener(null);
                    view.startAnimation(anim);
                }
                // Clearing at the last index also ends the loop, because size() drops to zero; the
                // views keep animating.
                if (i == this.localList.animatingViews.size() - 1) {
                    this.localList.animatingViews.clear();
                }
            }
        }
    }

    final void showInsertedToast() {
        // Routes to whichever list's page is showing, judged by the local area's visibility.
        if (isLocalShown()) {
            this.localList.showInsertedToast();
        } else {
            this.cloudList.showInsertedToast();
        }
    }

    public void showPage() {
        // Reapplies the layout for the current page, then reloads that page in the current mode.
        if (isLocalShown()) {
            showLocal();
        } else {
            showCloud();
        }
        reloadMode();
    }

    public void setCloudPanel(FormCloud parent) {
        this.cloudPanel = parent;
    }

    public void setMode(ClipHistoryAction mode) {
        // History mode shows the title and back button with a close icon; delete mode hides the
        // title (INVISIBLE keeps its space) and the back button, shows done and turns close into
        // delete. Other values change nothing.
        if (mode == ClipHistoryAction.History) {
            this.titleGroup.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            this.doneButton.setVisibility(View.GONE);
            this.closeButton.setImageResource(R.drawable.close_bg);
        } else if (mode == ClipHistoryAction.HistoryDelete) {
            this.titleGroup.setVisibility(View.INVISIBLE);
            this.backButton.setVisibility(View.GONE);
            this.doneButton.setVisibility(View.VISIBLE);
            this.closeButton.setImageResource(R.drawable.delete_selector);
        }
    }

    public void handleItem(CloudItem item) {
        // Favourite items open through DownloadActionPopup and hide the main panel; other items
        // are updated in the store and the panel is shown with a null item.
        if (item.hasLocalFile()) {
            new DownloadActionPopup(getContext()).openFile(item, getContext(), this);
            this.cloudPanel.hideMain();
            return;
        }
        CloudClipService store = CloudConnection.getInstance().getClipService();
        store.updateItem(item);
        this.cloudPanel.selectClip(null, false);
    }

    public FormCloud getCloudPanel() {
        return this.cloudPanel;
    }

    public boolean isLocalShown() {
        return this.localArea.getVisibility() == View.VISIBLE;
    }

    public void showLocal() {
        this.titleText.setText(R.string.clip_local);
        this.cloudList.setVisibility(View.GONE);
        this.localList.setVisibility(View.VISIBLE);
        this.localArea.setVisibility(View.VISIBLE);
        this.cloudArea.setVisibility(View.GONE);
        this.emptyArea.setVisibility(View.GONE);
    }

    /**
     * The empty area replaces both content areas; since localArea becomes GONE, isLocalShown
     * returns false while the empty area is up.
     */
    public void showEmpty() {
        this.titleText.setText(R.string.clip_local);
        this.cloudList.setVisibility(View.GONE);
        this.localList.setVisibility(View.VISIBLE);
        this.localArea.setVisibility(View.GONE);
        this.cloudArea.setVisibility(View.GONE);
        this.emptyArea.setVisibility(View.VISIBLE);
    }

    public void hideToasts() {
        if (this.localList != null) {
            this.localList.dismissToast();
        }
        if (this.cloudList != null) {
            this.cloudList.hideToast();
        }
    }

    public void registerCopyReceiver() {
        // Registers at most once until unregisterCopyReceiver clears the field; the receiver listens
        // for the single copy-accepted action.
        if (this.receiver == null) {
            this.receiver = new ClipRefreshReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.norvavio.clip.copy.moffice.accepted");
            getContext().registerReceiver(this.receiver, filter);
        }
    }

    /**
     * The copy-accepted broadcast: the showing list tells that its clip was inserted.
     */
    @Override
    public void onActionReceived(String action) {
        showInsertedToast();
    }

    public void unregisterCopyReceiver() {
        // An IllegalArgumentException from unregistering a receiver the context does not hold is
        // ignored.
        try {
            if (this.receiver != null) {
                getContext().unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility but VISIBLE detaches the receiver and listeners, so the lists
        // receive store callbacks only while shown.
        if (visibility == View.VISIBLE) {
            registerCopyReceiver();
            this.store.addRefreshable(this.localList);
            this.store.getItemList().addListener(this.cloudList);
            this.store.getClient().addListener(this.cloudList);
            // A cloud fetch starts here when this form and its cloud list are both VISIBLE; both
            // paths return after registering.
            if (getVisibility() == View.VISIBLE && this.cloudList.getVisibility() == View.VISIBLE) {
                this.cloudList.fetchCloud();
                return;
            }
            return;
        }
        unregisterCopyReceiver();
        this.store.removeRefreshable(this.localList);
        this.store.getItemList().removeListener(this.cloudList);
        this.store.getClient().removeListener(this.cloudList);
    }
}
