/*
 * Shows a directory listing inside a vertical layout that holds a ViewFlipper with two ListViews
 * sharing one FileListAdapter. Entering, going back from or refreshing a directory all rebuild the
 * list from that directory's children. The rebuild drops hidden entries, filters files by
 * extension, sorts directories and files separately, and places directories first. Enter and back
 * then animate a flip between the two lists, while refresh swaps without animation. The flags
 * bitfield holds the view-wide display options, and onComplete switches the adapter between its
 * normal and wide layouts.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.norvavio.util.Logger;
import cn.norvavio.util.StringUtils;
import cn.norvavio.clip.ProgressListener;
import cn.norvavio.clip.R;
import cn.norvavio.clip.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class CustomFileListView extends LinearLayout implements ProgressListener {
    /**
     * A one-element array of this view's own. setFilterType writes into it, so its latest value
     * applies to this view only.
     */
    private String[] filterTypeBuffer = new String[1];

    FileListAdapter adapter;

    /**
     * Holds ScrollPosition entries. One is popped on back navigation to restore where the list
     * was.
     */
    Stack backStack;

    private ViewFlipper flipper;

    /**
     * 0 sorts by name, 1 by date and 2 by size. Any other value leaves the order as listed.
     */
    private int sortFlag = 0;

    private FileEntry currentDir;

    private List directories;

    private View emptyView;

    int flags;

    private Animation pushLeftIn, pushLeftOut, pushRightIn, pushRightOut;
    
    /**
     * One handler is attached to both lists.
     */
    private AdapterView.OnItemClickListener itemClickHandler = new FileListItemClickListener(this);

    private FileItemClickListener fileItemClickListener;
    FlingListener flingListener;
    private String[] filterTypes;
    /**
     * Starts as Refresh and is overwritten on every rebuild.
     */
    private NavigationAction navigationType = NavigationAction.Refresh;
    private List files;
    private boolean enabled = true;
    /**
     * There are two lists so the flipper can slide the old listing out while the new one slides
     * in. Both use the same adapter.
     */
    ListView prevListView;
    ListView nextListView;
    TapListener tapListener;

    /**
     * Sets or clears the bits given. For example, setFlag(16, true) on the defaults 1|2|32 = 35
     * gives 51.
     */
    private void setFlag(int flag, boolean value) {
        if (value)
            flags |= flag;
        else
            flags &= ~flag;
    }

    private void setItemClickListener(AdapterView.OnItemClickListener listener) {
        prevListView.setOnItemClickListener(listener);
        nextListView.setOnItemClickListener(listener);
    }

    private void restoreScroll(NavigationAction navigation) {
        // Runs only on back navigation with a saved entry. It scrolls both lists so the visible
        // one shows the saved position.
        if (NavigationAction.Back.equals(navigation) && !backStack.isEmpty()) {
            ScrollPosition position = (ScrollPosition) this.backStack.pop();
            this.prevListView.setSelectionFromTop(position.position, position.top);
            this.nextListView.setSelectionFromTop(position.position, position.top);
        }
    }

    private void setDirectory(FileEntry entry, NavigationAction navigation) {
        // A null or non-directory entry is ignored, and the current listing and currentDir stay
        // unchanged.
        if ((entry != null) && (entry.isDirectory())) {
            this.currentDir = entry;
            setFileItems(entry.listChildren(), navigation);
        }
    }

    private void sortList(List list) {
        if (this.sortFlag == 0)
            Collections.sort(list, NameComparatorHolder.nameComparator);
        else if (1 == this.sortFlag)
            Collections.sort(list, DateComparatorHolder.dateComparator);
        else if (2 == this.sortFlag)
            Collections.sort(list, SizeComparatorHolder.sizeComparator);
    }

    private void flip(boolean next) {
        // Nothing happens while the flipper is auto-flipping. With two children, showNext and
        // showPrevious both move to the other list and differ only in slide direction.
        if (!this.flipper.isFlipping()) {
            Logger.info("CustomFileListView", "flipper child count: " + this.flipper.getChildCount());
            if (next) {
                this.flipper.setInAnimation(this.pushLeftIn);
                this.flipper.setOutAnimation(this.pushLeftOut);
                this.flipper.showNext();
            } else {
                this.flipper.setInAnimation(this.pushRightIn);
                this.flipper.setOutAnimation(this.pushRightOut);
                this.flipper.showPrevious();
            }
        }
    }

    private void setFileItems(FileEntry[] files, NavigationAction action) {
        // The whole rebuild is skipped while the flipper is flipping, and the listing stays as it
        // was.
        if (!this.flipper.isFlipping()) {
            Logger.info("CustomFileListView", "setFileItem :" + action.toString());
            // The adapters are detached and the highlight cleared before the backing lists are
            // emptied and refilled.
            this.prevListView.setAdapter(null);
            this.nextListView.setAdapter(null);
            setFileItemHighlight(-1);

            this.navigationType = action;
            this.flipper.removeAllViews();

            this.directories.clear();
            this.files.clear();

            // A null or empty array shows the empty message, but the lists are still rebuilt with
            // no items.
            if ((files == null) || (files.length == 0)) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                for (int i = 0; i < files.length; i++) {
                    // Hidden entries are always dropped. Directories are never filtered by
                    // extension.
                    if (!files[i].isHidden()) {
                        if (files[i].isDirectory()) {
                            this.directories.add(files[i]);
                        } else {
                            // 后缀名过滤
                            if (filterTypes != null) {
                                String ext = StringUtils.getExtension(files[i].getName());
                                for (int j = 0; j < filterTypes.length; j++) {
                                    // The extension comparison ignores case.
                                    if (ext.equalsIgnoreCase(filterTypes[j]))
                                        this.files.add(files[i]);
                                }
                            } else {
                                this.files.add(files[i]);
                            }
                        }
                    }
                }
            }

            sortList(this.directories);
            sortList(this.files);

            // Directories are added before files, so folders always list first whatever the sort.
            this.adapter.clear();
            this.adapter.addItems(this.directories);
            this.adapter.addItems(this.files);

            this.prevListView.setAdapter(this.adapter);
            this.nextListView.setAdapter(this.adapter);

            this.flipper.clearDisappearingChildren();

            // Enter and Back add both lists and flip to the second one. Refresh shows only the
            // first list with no animation.
            if (this.navigationType != NavigationAction.Refresh) {
                this.flipper.addView(this.prevListView);
                this.flipper.addView(this.nextListView);
                flip(this.navigationType == NavigationAction.Enter);
            } else {
                this.flipper.addView(this.prevListView);
                this.flipper.setInAnimation(null);
                this.flipper.setOutAnimation(null);
            }

            // This runs after the views are re-added, so the restored position applies to the new
            // contents.
            restoreScroll(this.navigationType);
        }
    }

    /**
     * The return value tells whether a listener received the click.
     */
    final boolean dispatchFileItemClick(CustomFileListView fileListView, FileEntry file, int position) {
        if (this.fileItemClickListener != null) {
            this.fileItemClickListener.onFileItemClick(fileListView, file, position);
            return true;
        }
        return false;
    }

    private boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    private void applyOrientation(int orientation) {
        // Landscape or a tablet selects the wide layout; any other case selects the normal one.
        if ((orientation == Configuration.ORIENTATION_LANDSCAPE) || (DisplayUtil.isTablet(getContext())))
            useWideLayout();
        else
            useNormalLayout();
    }

    public CustomFileListView(Context context) {
        super(context);
        init();
    }

    public CustomFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.files = new ArrayList();
        this.directories = new ArrayList();

        this.setOrientation(LinearLayout.VERTICAL);
        inflateViews();
    }

    private void inflateViews() {
        // The layout is attached to this view, so the findViewById calls below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.public_custom_file_listview, this, true);
        this.prevListView = ((ListView) findViewById(R.id.filelist_prev));
        this.nextListView = ((ListView) findViewById(R.id.filelist_next));
        this.flipper = ((ViewFlipper) findViewById(R.id.filelist_flipper));
        this.emptyView = findViewById(R.id.nofilemessage);

        this.flipper.setAnimationCacheEnabled(false);
        this.prevListView.setAnimationCacheEnabled(false);
        this.nextListView.setAnimationCacheEnabled(false);

        // One adapter serves both lists, so selection and flags stay the same whichever list is
        // visible.
        this.adapter = new FileListAdapter(this, getContext());
        this.prevListView.setAdapter(this.adapter);
        this.nextListView.setAdapter(this.adapter);

        setItemClickListener(this.itemClickHandler);

        this.backStack = new Stack();

        applyOrientation(getResources().getConfiguration().orientation);
        loadAnimations();
        setDefaultFlags();
    }

    // Flag bits: 1 date visible, 2 size visible, 4 star checkbox, 8 checkbox,
    // 16 item button, 32 clickable, 64 thumbtack checkbox.
    private void setDefaultFlags() {
        // The defaults show date and size and make items clickable, giving flags = 35.
        setFlag(1, true);
        setFlag(2, true);
        setFlag(32, true);
    }

    private void loadAnimations() {
        this.pushLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        this.pushLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        this.pushRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
        this.pushRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);

        // One listener is attached to all four slide animations.
        FileListScrollAnimationListener listener = new FileListScrollAnimationListener(this);
        this.pushLeftIn.setAnimationListener(listener);
        this.pushLeftOut.setAnimationListener(listener);
        this.pushRightIn.setAnimationListener(listener);
        this.pushRightOut.setAnimationListener(listener);
    }

    private void useNormalLayout() {
        this.adapter.useNormalLayout();
    }

    private void useWideLayout() {
        this.adapter.useWideLayout();
    }

    public void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int progress) {
    }

    public void enterDirectory(FileEntry entry) {
        Logger.info("CustomFileListView", "enterDirectory: "
                + (entry != null ? entry.getName() : null));
        setDirectory(entry, NavigationAction.Enter);
    }

    public FileEntry getCurrentDir() {
        return this.currentDir;
    }

    @Override
    public void onComplete(int orientation) {
        applyOrientation(orientation);
    }

    public void backDirectory(FileEntry entry) {
        Logger.info("CustomFileListView", "backDirectory: "
                + (entry != null ? entry.getName() : null));
        setDirectory(entry, NavigationAction.Back);
    }

    public void refreshDirectory(FileEntry entry) {
        // Refresh rebuilds without animation and does not restore scroll, because restoreScroll
        // acts only on Back.
        Logger.info("CustomFileListView", "refresh by fileItem: "
                + (entry != null ? entry.getName() : null));
        if (entry != null) {
            this.currentDir = entry;
            setDirectory(this.currentDir, NavigationAction.Refresh);
        }
    }

    public boolean isFileItemClickable() {
        return hasFlag(32);
    }

    public void toggleChecked(FileEntry file) {
        this.adapter.setSelected(file, !this.adapter.isSelected(file));
    }

    public boolean isDateVisible() {
        return hasFlag(1);
    }

    public boolean isSizeVisible() {
        return hasFlag(2);
    }

    public boolean isButtonEnabled() {
        return hasFlag(16);
    }

    public void setCanShowTitleCategoryBar(boolean canShow) {

    }

    public void setFileCheckBoxOnChangedListener(CheckChangedListener listener) {
        if (listener != null)
            FileListAdapter.attachSelectionListener(this.adapter, listener);
    }

    public void setFileItemButton(ButtonViewProvider buttonViewProvider,
            ItemButtonListener listener) {
        if ((buttonViewProvider == null) || (listener == null))
            return;

        FileListAdapter.attachItemCallbacks(this.adapter, buttonViewProvider, listener);
    }

    public void setFileItemButtonEnabled(FileEntry file, boolean enabled) {
        Logger.info("CustomFileListView", "setFileItemButtonEnabled :" + file.getPath()
                + " " + enabled);
        // Sets bit 16 on this one item in the adapter, separate from the view-wide bit 16 in
        // flags.
        this.adapter.setItemFlag(file, 16, enabled);
    }

    public void setFileItemButtonEnabled(boolean enabled) {
        if (hasFlag(16) != enabled)
            setFlag(16, enabled);
    }

    public void setFileItemCheckBoxEnabled(FileEntry file, boolean enabled) {
        this.adapter.setItemFlag(file, 8, enabled);
    }

    public void setFileItemCheckBoxEnabled(boolean enabled) {
        // The selection is cleared whether the checkboxes are turned on or off.
        setFlag(8, enabled);
        this.adapter.clearSelection();
    }

    public void setFileItemChecked(FileEntry file, boolean isChecked) {
        this.adapter.setSelected(file, isChecked);
    }

    public void setFileItemClickable(boolean clickable) {
        if (hasFlag(32) != clickable)
            setFlag(32, clickable);
    }

    public void setFileItemDateVisibility(boolean visible) {
        if (hasFlag(1) != visible)
            setFlag(1, visible);
    }

    public void setFileItemHighlight(int position) {
        // The callers here pass -1 when no item should be highlighted.
        this.adapter.setSelectedPosition(position);
    }

    public void setFileItemSizeVisibility(boolean visible) {
        if (hasFlag(2) != visible)
            setFlag(2, visible);
    }

    public void setFileListTag(List tags) {
        this.adapter.setHiddenItems(tags);
    }

    public void setFilterType(String filterType) {
        filterTypeBuffer[0] = filterType;
        this.filterTypes = filterTypeBuffer;
    }

    /**
     * The array is kept as given. null turns filtering off, and the change applies at the next
     * rebuild.
     */
    public void setFilterTypes(String[] filterTypes) {
        this.filterTypes = filterTypes;
    }

    public void setHighlightFileItem(FileEntry hintFile) {
        // A linear search compares paths and takes the first match. If nothing matches, pos stays
        // -1.
        int pos = -1;
        for (int i = 0; i < this.adapter.getCount(); i++) {
            FileEntry entry = (FileEntry) this.adapter.getItem(i);
            if (!TextUtils.equals(entry.getPath(), hintFile.getPath()))
                continue;
            pos = i;
            break;
        }
        setFileItemHighlight(pos);
    }

    public void setOnFileItemClickListener(FileItemClickListener listener) {
        this.fileItemClickListener = listener;
    }

    public void setOnItemFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemSingleTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.prevListView.setOnScrollListener(listener);
        this.nextListView.setOnScrollListener(listener);
    }

    public void setSelectedFileItem(int position) {
        // Besides highlighting, this scrolls both lists to the position.
        setFileItemHighlight(position);
        this.prevListView.setSelection(position);
        this.nextListView.setSelection(position);
    }

    public void setSelectedFileItem(FileEntry hintFile) {
        int pos = -1;

        for (int i = 0; i < this.adapter.getCount(); i++) {
            FileEntry entry = (FileEntry) this.adapter.getItem(i);
            if (!TextUtils.equals(entry.getPath(), hintFile.getPath()))
                continue;
            pos = i;
            break;
        }
        setSelectedFileItem(pos);
    }

    public void setSortFlag(int sortFlag) {
        // The new order takes effect at the next rebuild, not immediately.
        this.sortFlag = sortFlag;
    }

    public void setStarCheckBoxEnabled(boolean enabled) {
        if (hasFlag(4) != enabled)
            setFlag(4, enabled);
    }

    public void setStarCheckBoxOnChangedListener(CheckChangedListener listener) {
        // A null listener is ignored here, so these setters cannot remove a listener already set.
        if (listener != null)
            FileListAdapter.attachPrimaryCheckListener(this.adapter, listener);
    }

    public void setThumbtackCheckBoxEnabled(boolean enabled) {
        if (hasFlag(64) != enabled)
            setFlag(64, enabled);
    }

    public void setThumbtackCheckBoxOnChangedListener(CheckChangedListener listener) {
        if (listener != null)
            FileListAdapter.attachSecondaryCheckListener(this.adapter, listener);
    }
}
