/*
 * Shows cloud clip history, inflating its own layout with a list, a load-more footer, an empty
 * area, a login prompt and a top-bar toast, and switching among them based on the shared
 * CloudItemList. refresh chooses between showing cached items, starting a background sync or
 * deferring. showItems installs a browsing or selection adapter by mode and reports the mode to
 * the parent FormClipHistory. Item-list and cloud-client callbacks post runnables instead of
 * touching views directly, while loading and deleting run on background threads.
 */
package cn.norvavio.clip.view.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.TopBarToast;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.clip.util.TextUtil;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemList;
import cn.norvavio.clipsdk.CloudItemListener;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CloudHistroy extends LinearLayout implements CloudItemListener, CloudListener {
    /**
     * Row views checked for deletion; animateOutSelected slides them out and empties the list.
     */
    public ArrayList checkedViews;
    CloudItemList cloudData;
    private ClipInsertToast copyToast;
    View emptyArea;
    /**
     * Checked by canLoad; while true, refresh never starts the loading spinner.
     */
    boolean loading = false;
    private OnClickListener loadListener;
    View listGroup;
    CloudList listView;
    private View moreArea;
    private View moreButton;
    private View moreLoading;
    private OnClickListener moreListener;
    private OnClickListener noLoginListener;
    View noLoginArea;
    public FormClipHistory parent;
    public ArrayList selectedItems;
    View rootView;
    TopBarToast toast;

    public CloudHistroy(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.moreListener = new CloudMoreClickListener(this);
        this.noLoginListener = new CloudLoginClickListener(this);
        this.loadListener = new CloudRefreshClickListener(this);
        // The layout is inflated without a parent and added as a child filling this view.
        this.rootView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.cloud_history, null);
        this.rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.listGroup = this.rootView.findViewById(R.id.form_cloud_list_group);
        this.listView = (CloudList) this.rootView.findViewById(R.id.form_cloud_list);
        this.moreArea = this.rootView.findViewById(R.id.more_area);
        this.moreButton = this.rootView.findViewById(R.id.more_area_button);
        this.moreButton.setOnClickListener(this.moreListener);
        this.moreLoading = this.rootView.findViewById(R.id.more_area_loading);
        this.emptyArea = this.rootView.findViewById(R.id.empty_area);
        this.noLoginArea = this.rootView.findViewById(R.id.no_login_area);
        this.noLoginArea.findViewById(R.id.no_login_button).setOnClickListener(this.noLoginListener);
        this.toast = (TopBarToast) this.rootView.findViewById(R.id.cloud_toast);
        this.toast.setLoadListener(this.loadListener);
        this.copyToast = new ClipInsertToast(this.toast);
        addView(this.rootView);
        // The same item list that FormClipHistory registers this view on as a listener while the
        // form is visible.
        this.cloudData = CloudConnection.getInstance().getClipService().getItemList();
    }

    /**
     * Swaps the load-more button with its progress view; exactly one of the two is visible
     * afterwards.
     */
    void setLoadingState(boolean isLoading) {
        if (isLoading) {
            this.moreButton.setVisibility(View.GONE);
            this.moreLoading.setVisibility(View.VISIBLE);
            return;
        }
        this.moreButton.setVisibility(View.VISIBLE);
        this.moreLoading.setVisibility(View.GONE);
    }

    private void showCopyToast(CloudItem item, int position) {
        if (this.copyToast != null) {
            this.copyToast.showCopiedMessage(getContext().getString(R.string.copyed) + " " + TextUtil.ellipsize(item.getPath(), 10));
        }
    }

    private void notifyParent(ClipHistoryAction mode) {
        if (this.parent != null) {
            this.parent.setMode(mode);
        }
    }

    /**
     * True only when both the footer and its spinner are visible, that is, while a load-more is
     * shown as running.
     */
    private Boolean isMoreLoading() {
        return Boolean.valueOf(this.moreArea.getVisibility() == View.VISIBLE && this.moreLoading.getVisibility() == View.VISIBLE);
    }

    private void refreshLater() {
        this.rootView.post(new HistoryStateTask(this));
    }

    /**
     * Returns a new Vector of all cached items minus those in selectedItems and leaves the cached
     * list untouched; for items [A, B, C] with B selected it returns [A, C]. Removal uses equals
     * and drops one match per selected entry, and selectedItems must be non-null.
     */
    final List getUnselectedItems() {
        List items = this.cloudData.getItems();
        List result = new Vector();
        int i = 0;
        while (i < items.size()) {
            result.add(items.get(i));
            i++;
        }
        i = 0;
        while (i < this.selectedItems.size()) {
            result.remove(this.selectedItems.get(i));
            i++;
        }
        return result;
    }

    private void showNoNetwork() {
        this.toast.showMessage(R.string.clip_to_cloud_no_network);
    }

    final boolean canLoad() {
        // Loading is allowed only when no load is flagged, the footer spinner is hidden, and the
        // list is not in selection mode with a CloudItemAdapter.
        return !(this.loading || isMoreLoading().booleanValue() || usesCloudAdapter());
    }

    final boolean usesCloudAdapter() {
        ListAdapter adapter = this.listView.getAdapter();
        return adapter != null && (adapter instanceof CloudItemAdapter);
    }

    @Override
    public void onStart() {
        if (getVisibility() == View.VISIBLE) {
            post(new CloudLoadingToastRunnable(this));
        }
    }

    public void refresh(ClipHistoryAction mode) {
        // The spinner starts only when the list reports a load in progress and canLoad permits it.
        if (this.cloudData.isLoading() && canLoad()) {
            this.toast.startLoading();
        }
        boolean loggedIn = CloudConnection.getInstance().getConnection().isLoggedIn();
        // With no cached items or no login, the state update is deferred via refreshLater when
        // logged out or offline; when logged in and online, all three content areas are hidden and
        // a background sync starts. Cached items with a login are shown right away.
        if (this.cloudData.getItems() == null || !loggedIn) {
            boolean networkAvailable = NetworkUtil.isNetworkAvailable(getContext());
            if (!loggedIn || !networkAvailable) {
                refreshLater();
            } else {
                this.noLoginArea.setVisibility(View.GONE);
                this.listGroup.setVisibility(View.GONE);
                this.emptyArea.setVisibility(View.GONE);
                startSync();
            }
        } else {
            loadItems(mode);
        }
    }

    /**
     * Shows the copy toast, selects the item in the cloud panel's window and sends the copy
     * broadcast; nothing is removed here, and parent must already be set.
     */
    public void copyItem(CloudItem item, int position) {
        showCopyToast(item, position);
        this.parent.getCloudPanel().getPanelWindow().selectItem(item);
        ClipShareUtil.sendCopyBroadcast(getContext());
    }

    @Override
    public void onResult(CloudClient client, String message) {
        // Only a logged-out result triggers a posted refresh.
        if (!client.isLoggedIn()) {
            post(new CloudHistoryRefreshRunnable(this));
        }
    }

    @Override
    public void onFinish(Boolean success) {
        // Completion reaches the UI only while this view is visible, posted together with the
        // success flag.
        if (getVisibility() == View.VISIBLE) {
            post(new HistoryRefreshTask(this, success));
        }
    }

    @Override
    public void onItemsDeleted() {
    }

    public void showItems(List items, ClipHistoryAction mode) {
        // A finished load puts the load-more footer back to its button. Empty or null input while
        // cloudData has no more pages shows the empty area and forces History mode; every other case
        // shows the list.
        setLoadingState(false);
        if ((items == null || items.size() == 0) && !this.cloudData.hasMore()) {
            this.toast.stopLoading();
            this.noLoginArea.setVisibility(View.GONE);
            this.listGroup.setVisibility(View.GONE);
            this.emptyArea.setVisibility(View.VISIBLE);
            notifyParent(ClipHistoryAction.History);
            return;
        }
        this.toast.stopLoading();
        this.noLoginArea.setVisibility(View.GONE);
        this.listGroup.setVisibility(View.VISIBLE);
        this.emptyArea.setVisibility(View.GONE);
        // History mode gets a CloudHistoryAdapter for browsing; any other mode gets a
        // CloudItemAdapter for selection, which also makes canLoad return false.
        if (mode == ClipHistoryAction.History) {
            this.listView.setAdapter(new CloudHistoryAdapter(getContext(), items, this));
        } else {
            this.listView.setAdapter(new CloudItemAdapter(this, getContext(), items));
            this.toast.dismiss();
        }
        // The load-more footer shows only in History mode and only when cloudData.hasMore()
        // returns true.
        boolean showMore = this.cloudData.hasMore();
        if (showMore && mode == ClipHistoryAction.History) {
            this.moreArea.setVisibility(View.VISIBLE);
        } else {
            this.moreArea.setVisibility(View.GONE);
        }
        notifyParent(mode);
    }

    public void loadItems(ClipHistoryAction mode) {
        showItems(this.cloudData.getItems(), mode);
    }

    @Override
    public void onItemAdded() {
        if (getVisibility() == View.VISIBLE) {
            post(new HistoryShowTask(this));
        }
    }

    public void animateOutSelected() {
        // Without a network nothing is deleted or animated; only a toast message appears.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showNoNetwork();
        } else if (this.checkedViews != null) {
            // The delete task runs on its own thread while the rows animate, so it does not wait
            // for the animation.
            new Thread(new DeleteCloudHistoryTask(this)).start();
            int count = this.checkedViews.size();
            // One shared animation slides every checked row 1000 px to the right over
            // FormClipHistory.animationDuration ms; click listeners are removed first so a sliding
            // row cannot be tapped.
            TranslateAnimation anim = new TranslateAnimation(0.0f, 1000.0f, 0.0f, 0.0f);
            anim.setDuration(FormClipHistory.animationDuration);
            anim.setFillAfter(false);
            for (int i = 0; i < count; i++) {
                View view = (View) this.checkedViews.get(i);
                if (view != null) {
                    view.setOnClickListener(null);
                    view.startAnimation(anim);
                }
            }
            this.checkedViews.clear();
            clearSelectionLater();
        }
    }

    public void clearSelectionLater() {
        // Delayed by the same duration as the slide, so the clean-up task runs after the rows have
        // left.
        this.listView.postDelayed(new ShowRemainingItemsTask(this), FormClipHistory.animationDuration);
    }

    public void fetchCloud() {
        this.toast.dismiss();
        // Trims the page with trimToPage(10) and starts the background load thread only if the list
        // holds items afterwards.
        this.cloudData.trimToPage(10);
        if (this.cloudData.getItems() != null) {
            new Thread(new CloudLoadRunnable(this)).start();
        }
    }

    public void startSync() {
        // refresh calls this only when the user is logged in and online, after hiding all content
        // areas.
        new Thread(new CloudLoadMoreRunnable(this)).start();
    }

    public void hideToast() {
        if (this.toast != null) {
            this.toast.dismiss();
        }
    }

    /**
     * Calls showInsertedMessage on the copy toast; FormClipHistory.showInsertedToast uses it when the
     * cloud page is showing.
     */
    public void showInsertedToast() {
        if (this.copyToast != null) {
            this.copyToast.showInsertedMessage();
        }
    }

    public void setParent(FormClipHistory form) {
        this.parent = form;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change is applied; when this view and its parent are both visible afterwards
        // and the user is logged in, a cloud fetch starts, so revealing the cloud
        // tab loads it.
        if (visibility != getVisibility()) {
            super.setVisibility(visibility);
            if (this.parent.getVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE && CloudConnection.getInstance().getConnection().isLoggedIn()) {
                fetchCloud();
            }
        }
    }
}
