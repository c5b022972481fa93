/*
 * Base of MyGallery: holds the adapter, the item count, the selected and first positions, the
 * spinner padding and the recycler that the gallery's fills share. It measures itself from the
 * selected child, follows adapter changes through its own observer and reports selection changes
 * to the OnItemSelectedListener. Positions handed out for children are wrapped by the item count,
 * as the gallery wraps around.
 */
package cn.norvavio.clip.ui.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

/**
 * Adapter view for a wrap-around gallery: adapter positions shown for children are reduced modulo
 * the item count, and a selection change is reported only when the position or id differs from the
 * last reported pair.
 */
public abstract class MyAbsSpinner extends AdapterView<SpinnerAdapter> {

    SpinnerAdapter adapter;

    /**
     * Copy of the adapter's count, refreshed by setAdapter and the data set observer; zero when
     * there is no adapter or the data was invalidated.
     */
    int itemCount;
    /**
     * Adapter position of child 0.
     */
    int firstPosition;
    int selectedPosition = INVALID_POSITION;
    long selectedId = INVALID_ROW_ID;
    /**
     * Selection asked for by setSelection; handleDataChanged prefers it over selectedPosition when
     * it is not negative.
     */
    int nextSelectedPosition = INVALID_POSITION;
    /**
     * Last position and id passed to checkSelectionChanged's comparison; reset to none so the next
     * real selection counts as a change.
     */
    private int oldSelectedPosition = INVALID_POSITION;
    private long oldSelectedId = INVALID_ROW_ID;

    /**
     * Set by the data set observer and consumed by the next onMeasure, which calls
     * handleDataChanged.
     */
    boolean dataChanged;
    boolean needsSync;
    boolean inLayout;

    int widthMeasureSpec;
    int heightMeasureSpec;

    final Rect spinnerPadding = new Rect();
    /**
     * Shared between onMeasure, which parks the measured selected view here, and the subclass
     * fills that take views back out by position.
     */
    final RecycleBin recycler = new RecycleBin();

    AdapterView.OnItemLongClickListener onItemLongClickListener;

    private DataSetObserver dataSetObserver;
    /**
     * Reused by pointToPosition so hit tests do not allocate a Rect per call.
     */
    private Rect touchFrame;

    public MyAbsSpinner(Context context) {
        super(context);
    }

    public MyAbsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lays out the children, starting from the selection; called from onLayout.
     */
    abstract void layoutChildren(int stopPosition, boolean reverseLayout);

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter newAdapter) {
        // The old adapter stops notifying this view, and its children and recycled views are
        // dropped before the new adapter's views arrive.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            handleEmpty();
        }
        adapter = newAdapter;
        oldSelectedPosition = INVALID_POSITION;
        oldSelectedId = INVALID_ROW_ID;
        if (adapter != null) {
            itemCount = adapter.getCount();
            dataSetObserver = new SpinnerDataSetObserver();
            adapter.registerDataSetObserver(dataSetObserver);
            // A non-empty adapter starts on item 0; an empty one starts with no selection.
            int position = itemCount > 0 ? 0 : INVALID_POSITION;
            setSelectedPosition(position);
            setNextSelectedPositionInt(position);
            if (itemCount == 0) {
                checkSelectionChanged();
            }
        } else {
            itemCount = 0;
            handleEmpty();
            checkSelectionChanged();
        }
        requestLayout();
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public long getSelectedItemId() {
        return selectedId;
    }

    int getSelectedIndex() {
        return selectedPosition;
    }

    @Override
    public View getSelectedView() {
        if (itemCount > 0 && selectedPosition >= 0) {
            // The child index is the distance from child 0's position, wrapped. With 5 items,
            // firstPosition 3 and selection 1, 1 - 3 = -2 wraps to child 3, which shows position 3
            // + 3 = 6, wrapped to 1.
            return getChildAt(wrap(selectedPosition - firstPosition));
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only records the request; the selection itself moves when the next layout and data
        // handling apply it.
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    /**
     * True when the item at the position is one of the children on screen.
     */
    public boolean isPositionVisible(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children hold wrapped positions, so the same item can match more than one child; a
            // child counts when any part of it lies between 0 and the view's width.
            if (wrap(firstPosition + i) == position && child.getRight() > 0 && child.getLeft() < getWidth()) {
                return true;
            }
        }
        return false;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        // An out-of-range or negative position gives INVALID_ROW_ID through getItemIdAtPosition.
        selectedId = getItemIdAtPosition(position);
    }

    void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
    }

    @Override
    public long getItemIdAtPosition(int position) {
        return (adapter == null || position < 0 || position >= itemCount) ? INVALID_ROW_ID : adapter.getItemId(position);
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener);
        onItemLongClickListener = listener;
    }

    /**
     * Hook for subclasses; the first position is used as stored.
     */
    protected int normalizeFirstPosition() {
        return firstPosition;
    }

    int getMeasuredChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        spinnerPadding.left = getPaddingLeft();
        spinnerPadding.top = getPaddingTop();
        spinnerPadding.right = getPaddingRight();
        spinnerPadding.bottom = getPaddingBottom();

        // Applying a pending data change first means the selected position checked below is
        // already in the new range.
        if (dataChanged) {
            handleDataChanged();
        }

        int preferredHeight = 0;
        int preferredWidth = 0;
        boolean needsMeasuring = true;

        int selected = selectedPosition;
        if (selected >= 0 && adapter != null && selected < adapter.getCount()) {
            // The selected view is taken from the recycler first, so a view measured in an earlier
            // pass is reused rather than built again.
            View view = recycler.get(selected);
            if (view == null) {
                view = adapter.getView(selected, null, this);
            }
            if (view != null) {
                // A view that is still a child stays where it is; the next layout recycles it.
                if (view.getParent() == null) {
                    // Parking the view again lets the following layout pick up this
                    // already-measured view.
                    recycler.put(selected, view);
                }
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(generateDefaultLayoutParams());
                } else if (!checkLayoutParams(view.getLayoutParams())) {
                    view.setLayoutParams(generateLayoutParams(view.getLayoutParams()));
                }
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                // Preferred size is the selected child's measured size plus the spinner padding,
                // so every item is assumed to fit the selected one's size.
                preferredHeight = getMeasuredChildHeight(view) + spinnerPadding.top + spinnerPadding.bottom;
                preferredWidth = view.getMeasuredWidth() + spinnerPadding.left + spinnerPadding.right;
                needsMeasuring = false;
            }
        }

        if (needsMeasuring) {
            preferredHeight = spinnerPadding.top + spinnerPadding.bottom;
            // Without a measurable child the height is just the padding; the width gets the
            // padding only for an unspecified mode and otherwise starts at 0 before the minimum
            // below.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                preferredWidth = spinnerPadding.left + spinnerPadding.right;
            }
        }

        preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
        preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(resolveSizeAndState(preferredWidth, widthMeasureSpec, 0),
                resolveSizeAndState(preferredHeight, heightMeasureSpec, 0));

        // Kept as the last specs this view received.
        this.heightMeasureSpec = heightMeasureSpec;
        this.widthMeasureSpec = widthMeasureSpec;
    }

    /**
     * Brings the selection back into the adapter's range after its data changed.
     */
    void handleDataChanged() {
        if (itemCount > 0) {
            // Example: the count drops to 3 with no pending request and selection 7: position 7 is
            // clamped to 2, and firstPosition 7 wraps to 1.
            int position = nextSelectedPosition >= 0 ? nextSelectedPosition : selectedPosition;
            if (position >= itemCount) {
                position = itemCount - 1;
            }
            if (position < 0) {
                position = 0;
            }
            setSelectedPosition(position);
            setNextSelectedPositionInt(position);
            if (firstPosition >= itemCount) {
                firstPosition = wrap(firstPosition);
            }
        } else {
            // With no items, nothing is selected and child 0 is reset to position 0.
            setSelectedPosition(INVALID_POSITION);
            setNextSelectedPositionInt(INVALID_POSITION);
            firstPosition = 0;
        }
        needsSync = false;
        // Reports the change only when the clamped selection differs from the last reported
        // position or id.
        checkSelectionChanged();
    }

    /**
     * Drops every child and the selection, for an empty or replaced adapter.
     */
    void handleEmpty() {
        dataChanged = false;
        needsSync = false;
        // Removes children without requesting a new layout, as this runs from setAdapter, which
        // requests one itself.
        removeAllViewsInLayout();
        recycler.clear();
        firstPosition = 0;
        oldSelectedPosition = INVALID_POSITION;
        oldSelectedId = INVALID_ROW_ID;
        setSelectedPosition(INVALID_POSITION);
        setNextSelectedPositionInt(INVALID_POSITION);
        invalidate();
    }

    /**
     * Hands every child to the recycler under its adapter position.
     */
    void recycleAllViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The position is not wrapped here because put wraps it.
            recycler.put(firstPosition + i, getChildAt(i));
        }
    }

    void checkSelectionChanged() {
        // Duplicate calls with an unchanged position and id do nothing.
        if (selectedPosition != oldSelectedPosition || selectedId != oldSelectedId) {
            selectionChanged();
            oldSelectedPosition = selectedPosition;
            oldSelectedId = selectedId;
        }
    }

    /**
     * Tells the OnItemSelectedListener; during layout the call is posted so that it runs after
     * the layout pass.
     */
    void selectionChanged() {
        if (getOnItemSelectedListener() == null) {
            return;
        }
        if (inLayout) {
            // The posted call reads the selection when it runs, so it reports the state left after
            // layout rather than the state at posting time.
            post(new Runnable() {
                @Override
                public void run() {
                    fireOnSelected();
                }
            });
        } else {
            fireOnSelected();
        }
    }

    private void fireOnSelected() {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener == null) {
            return;
        }
        int selection = selectedPosition;
        // A position outside 0 to itemCount - 1, including INVALID_POSITION, is reported as
        // nothing selected.
        if (selection >= 0 && selection < itemCount) {
            listener.onItemSelected(this, getSelectedView(), selection, getItemIdAtPosition(selection));
        } else {
            listener.onNothingSelected(this);
        }
    }

    /**
     * Returns the adapter position of the child under the point, or INVALID_POSITION; the
     * position is firstPosition plus the child index.
     */
    public int pointToPosition(int x, int y) {
        if (touchFrame == null) {
            touchFrame = new Rect();
        }
        // Scans from the last child down, so where children overlap the one later in child order
        // wins; the returned position is not wrapped.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(touchFrame);
                if (touchFrame.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public int getPositionForView(View view) {
        View listItem = view;
        ViewParent parent;
        // Climbs from a nested view to the direct child of this gallery; a view that is not inside
        // it reaches a non-View parent and gives INVALID_POSITION.
        while ((parent = listItem.getParent()) != this) {
            if (!(parent instanceof View)) {
                return INVALID_POSITION;
            }
            listItem = (View) parent;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == listItem) {
                return wrap(firstPosition + i);
            }
        }
        return INVALID_POSITION;
    }

    private int wrap(int position) {
        if (itemCount <= 0) {
            return 0;
        }
        // Works for negative positions too: with 5 items, -2 % 5 is -2, plus 5 gives 3, and 3 % 5
        // is 3. With no items every position maps to 0.
        return ((position % itemCount) + itemCount) % itemCount;
    }

    private class SpinnerDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Only marks the change and updates the count; the selection is fixed up in the next
            // onMeasure.
            dataChanged = true;
            itemCount = adapter.getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            // A count of 0 makes handleDataChanged clear the selection and reset child 0 to
            // position 0.
            itemCount = 0;
            requestLayout();
        }
    }

    /**
     * Views taken off the gallery, kept by wrapped adapter position until a fill reuses them or
     * clear() drops them.
     */
    class RecycleBin {
        /**
         * Keyed by wrapped position, so putting a second view under the same wrapped position
         * replaces the first.
         */
        private final SparseArray<View> scrapHeap = new SparseArray<View>();

        public void put(int position, View v) {
            scrapHeap.put(wrap(position), v);
        }

        View get(int position) {
            int key = wrap(position);
            View result = scrapHeap.get(key);
            if (result != null) {
                // The entry is removed on the way out, so each parked view is handed out once.
                scrapHeap.delete(key);
            }
            return result;
        }

        void clear() {
            int count = scrapHeap.size();
            for (int i = 0; i < count; i++) {
                View view = scrapHeap.valueAt(i);
                // Only views without a parent are detached here; a view that is still a child
                // stays in the hierarchy.
                if (view != null && view.getParent() == null) {
                    removeDetachedView(view, false);
                }
            }
            scrapHeap.clear();
        }
    }
}
