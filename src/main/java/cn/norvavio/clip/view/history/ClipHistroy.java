/*
 * Shows local clip history as a list, pulling items from the cloud clip service and binding them
 * with either a history adapter or a delete adapter. showClips picks the adapter, then tells the
 * host FormClipHistory which area to show and which mode its title bar should use. Taps copy an
 * item's text to the clipboard, update it in the store and show a copy toast on the host's
 * TopBarToast, so setHost must be called before clicks or showClips.
 */
package cn.norvavio.clip.view.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipSource;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.TopBarToast;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.clip.util.TextUtil;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clip.store.ClipRefreshable;

import java.util.ArrayList;

public class ClipHistroy extends ListView implements ClipRefreshable {
    /**
     * Row views of checked items, filled by ClipDeleteAdapter and animated out and cleared by
     * FormClipHistory.animateClose; this list and items must both be non-null before the delete
     * adapter binds rows.
     */
    public ArrayList animatingViews;
    private ClipSource clipboard;
    public ClipDeleteAdapter deleteAdapter;
    private ClipInsertToast copyToast;
    private ClipHistoryAdapter historyAdapter;
    /**
     * Items currently checked in delete mode; ClipDeleteAdapter reads it to draw each checkbox.
     */
    public ArrayList items;
    public FormClipHistory parent;
    private CloudClipService store;
    private TopBarToast toast;

    public ClipHistroy(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.store = null;
        this.clipboard = null;
        this.historyAdapter = null;
        this.deleteAdapter = null;
        this.parent = null;
        this.toast = null;
        this.store = CloudConnection.getInstance().getClipService();
        this.clipboard = ClipShareUtil.getClipboardHelper(context);
        // A zero cache colour hint keeps the list background transparent while scrolling.
        setCacheColorHint(0);
    }

    private void showCopyToast(int position) {
        if (this.copyToast != null) {
            this.copyToast.showCopiedMessage(getContext().getString(R.string.copyed) + " " + TextUtil.ellipsize(((CloudItem) this.historyAdapter.getItem(position)).getPath(), 10));
        }
    }

    private void applyMode(ClipHistoryAction mode) {
        if (this.parent != null) {
            this.parent.setMode(mode);
        }
    }

    public void dismissToast() {
        if (this.toast != null) {
            this.toast.dismiss();
        }
    }

    public void onItemClicked(int position) {
        AnalyticsTracker.sendClickEvent(getContext(), "clip_item_clicked");
        CloudItem item = (CloudItem) this.historyAdapter.getItem(position);
        if (item != null) {
            // Only items that are not files have their path put on the system clipboard; every item
            // is still updated in the store, toasted and announced with a copy broadcast.
            if (!item.isFile()) {
                this.clipboard.setText(item.getPath());
            }
            this.store.updateItem(item);
            showCopyToast(position);
            ClipShareUtil.sendCopyBroadcast(getContext());
        }
    }

    public void setHost(FormClipHistory form, TopBarToast topBar) {
        this.parent = form;
        this.toast = topBar;
        this.copyToast = new ClipInsertToast(topBar);
    }

    public void showClips(ClipHistoryAction mode) {
        CloudItem[] items = this.store.getItemsPage(9);
        // A null or empty page clears the adapter, swaps the host to its empty area and forces
        // History mode whatever mode was requested.
        if (items == null || items.length == 0) {
            setAdapter(null);
            this.parent.showEmpty();
            applyMode(ClipHistoryAction.History);
            return;
        }
        setVisibility(View.VISIBLE);
        if (mode == ClipHistoryAction.History) {
            // Adapters are created once and reused; setItems refills them before setAdapter
            // rebinds the list.
            if (this.historyAdapter == null) {
                this.historyAdapter = new ClipHistoryAdapter(this, getContext());
            }
            this.historyAdapter.setItems(items);
            setAdapter(this.historyAdapter);
        } else if (mode == ClipHistoryAction.HistoryDelete) {
            if (this.deleteAdapter == null) {
                this.deleteAdapter = new ClipDeleteAdapter(this, getContext());
            }
            this.deleteAdapter.setItems(items);
            setAdapter(this.deleteAdapter);
        }
        this.parent.showLocal();
        applyMode(mode);
    }

    public boolean isDeleteMode() {
        ListAdapter adapter = getAdapter();
        return adapter != null && (adapter instanceof ClipDeleteAdapter);
    }

    public void showInsertedToast() {
        if (this.copyToast != null) {
            this.copyToast.showInsertedMessage();
        }
    }

    @Override
    public void refresh() {
        // Refresh is skipped while hidden; otherwise a DeferredHistoryRefresh is posted to the
        // view's message queue instead of running inline.
        if (getVisibility() == View.VISIBLE) {
            post(new DeferredHistoryRefresh(this));
        }
    }
}
