/*
 * An array adapter that turns FileEntry items into rows of a CustomFileListView. getView reuses a
 * recycled row when its holder matches the current layout; otherwise it inflates a new
 * FileItemLayout. It then binds the icon, the texts, an optional button and a selection mark, all
 * through the shared holder field. Per-item flag bits are stored by path, fall back to the list's
 * default flags, and decide whether a row's button shows. Entries in the hidden list are neither
 * drawn nor enabled. Selection is kept two ways: one highlighted position and a set of checked
 * entries.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.util.DateFormatter;
import cn.norvavio.util.Logger;
import cn.norvavio.util.StringUtils;
import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.view.filelist.FileItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileListAdapter extends ArrayAdapter {

    final CustomFileListView listView;
    private FileItemViewHolder holder;
    /**
     * Field initializers run after super(context, 0), so getContext() is already valid here.
     */
    final LayoutInflater inflater = (LayoutInflater) getContext()
	    .getSystemService("layout_inflater");
    /**
     * -1 means no row shows the selected icon.
     */
    private int selectedPosition;
    Set selectedItems;
    /**
     * Maps an entry's path to its flag bits; an entry with no mapping uses listView.flags.
     */
    private Map itemFlags;
    private List hiddenItems;
    private ButtonViewProvider buttonViewProvider;
    ItemButtonListener itemButtonListener;
    private android.view.View.OnClickListener buttonClickListener;
    private android.widget.CompoundButton.OnCheckedChangeListener primaryCheckListener;
    private android.widget.CompoundButton.OnCheckedChangeListener secondaryCheckListener;
    private android.widget.CompoundButton.OnCheckedChangeListener selectionListener;
    private int layoutRes;

    public FileListAdapter(CustomFileListView fileListView, Context context) {
	super(context, 0);
	selectedPosition = -1;
	selectedItems = new HashSet();
	itemFlags = new HashMap();
	hiddenItems = null;
	buttonClickListener = new ItemButtonClickListener(this);
	layoutRes = R.layout.documents_files_item;
	listView = fileListView;
    }

    private View createItemView(int position, View view, ViewGroup parent) {
	View itemView;
	// A hidden entry gets an empty view of no height, and isEnabled reports it disabled.
	if (hiddenItems != null && hiddenItems.contains(getItem(position))) {
	    itemView = new View(getContext());
	} else {
	    FileItemLayout itemLayout;
	    if (view != null)
		holder = (FileItemViewHolder) view.getTag();
	    else
		holder = null;
	    // A recycled row is reused only if its holder was built for the current layout resource,
	    // so switching between the normal and wide layouts inflates fresh rows.
	    if (holder == null || holder.viewType != layoutRes) {
		itemLayout = new FileItemLayout(this, getContext(),
			layoutRes);
		view = itemLayout;
		holder = new FileItemViewHolder(this);
		holder.rootView = view;
		holder.viewType = layoutRes;
		holder.iconView = (ImageView) view
			.findViewById(R.id.fb_file_icon);
		holder.modifiedDateView = (TextView) view
			.findViewById(R.id.fb_file_last_modified_date_text);
		holder.sizeView = (TextView) view.findViewById(R.id.fb_filesize_text);
		holder.nameView = (TextView) view
			.findViewById(R.id.fb_filename_text);
		holder.buttonContainer = (ViewGroup) view
			.findViewById(R.id.fb_item_btn);
		holder.selectedIcon = (ImageView) view
			.findViewById(R.id.item_selected_lp_icon);
		view.setTag(holder);
	    } else {
		itemLayout = (FileItemLayout) view;
	    }
	    // Stored for the gesture listener, which looks up the entry by this position.
	    itemLayout.position = position;

	    // These steps write through the holder field, so it must point at this row before they
	    // run.
	    prepareItemPosition(position);
	    bindItemContent(position);
	    prepareItemDetails(position);
	    prepareItemExtras(position);
	    updateItemButton(position);
	    updateSelectedIcon(position);

	    // The row is clickable exactly when item clicks on the list are disabled.
	    view.setClickable(!listView.isFileItemClickable());
	    itemView = view;
	}
	return itemView;
    }

    private android.widget.CompoundButton.OnCheckedChangeListener createCheckListener(
	    CheckChangedListener listener) {
	return new ItemCheckListener(this, listener);
    }

    /**
     * Static entry points that let other classes reach the private listener setters.
     */
    static void attachPrimaryCheckListener(FileListAdapter adapter,
	    CheckChangedListener listener) {
	adapter.setPrimaryCheckListener(listener);
    }

    static void attachItemCallbacks(FileListAdapter adapter,
	    ButtonViewProvider provider,
	    ItemButtonListener listener) {
	adapter.setItemCallbacks(provider, listener);
    }

    private void setItemCallbacks(ButtonViewProvider provider,
	    ItemButtonListener listener) {
	buttonViewProvider = provider;
	itemButtonListener = listener;
    }

    private void setDetailTexts(String date, String size) {
	if (date != null && date.length() > 0) {
	    holder.modifiedDateView.setVisibility(View.VISIBLE);
	    holder.modifiedDateView.setText(date);
	} else {
	    holder.modifiedDateView.setVisibility(View.GONE);
	}
	if (size != null && size.length() > 0) {
	    holder.sizeView.setVisibility(View.VISIBLE);
	    holder.sizeView.setText(size);
	} else {
	    holder.sizeView.setVisibility(View.GONE);
	}
    }

    /**
     * Tests the bits of flag against the item's flags; for example, flags 18 with flag 16 give true.
     */
    private boolean hasFlag(int position, int flag) {
	return (flag & getItemFlags((FileEntry) getItem(position))) != 0;
    }

    private void prepareItemPosition(int position) {
    }

    private void setSelectionListener(CheckChangedListener listener) {
	selectionListener = new SelectionCheckListener(this,
		listener);
    }

    static void attachSecondaryCheckListener(FileListAdapter adapter,
	    CheckChangedListener listener) {
	adapter.setSecondaryCheckListener(listener);
    }

    private void bindItemContent(int position) {
	FileEntry entry = (FileEntry) getItem(position);
	String size = null;
	String date;
	if (listView.isDateVisible()) {
	    date = DateFormatter.formatDateTime(entry.getLastModified());
	    // In the normal layout only, three spaces follow the date.
	    if (layoutRes == R.layout.documents_files_item)
		date = (new StringBuilder(String.valueOf(date))).append("   ")
			.toString();
	} else {
	    date = "";
	}
	Bitmap bitmap;
	// Plain directories and all virtual entries get the folder icon and leave size null, so
	// setDetailTexts hides the size view. A FileItem that is a directory takes the file branch.
	if (entry.isDirectory() && !(entry instanceof FileItem) || entry.isVirtual()) {
	    bitmap = ClipApp.getInstance().getInitializer().getFolderIcon();
	} else {
	    bitmap = ClipApp.getInstance().getInitializer().getFileIcon(entry.getName());
	    if (listView.isSizeVisible())
		size = StringUtils.formatSize(entry.getLength());
	    else
		size = "";
	}
	holder.iconView.setImageBitmap(bitmap);
	if (entry.isVirtual()) {
	    // A virtual entry shows its path in the date view, or hides that view when the path is
	    // empty.
	    if (entry.getPath() != null && entry.getPath().length() > 0) {
		holder.modifiedDateView.setVisibility(View.VISIBLE);
		holder.modifiedDateView.setText(entry.getPath());
	    } else {
		holder.modifiedDateView.setVisibility(View.GONE);
	    }
	} else {
	    setDetailTexts(date, size);
	}
	holder.nameView.setText(entry.getName());
    }

    private void setPrimaryCheckListener(CheckChangedListener listener) {
	primaryCheckListener = createCheckListener(listener);
    }

    static void attachSelectionListener(FileListAdapter adapter,
	    CheckChangedListener listener) {
	adapter.setSelectionListener(listener);
    }

    private void prepareItemDetails(int position) {
    }

    private void setSecondaryCheckListener(
	    CheckChangedListener listener) {
	secondaryCheckListener = createCheckListener(listener);
    }

    private void prepareItemExtras(int position) {
    }

    private void updateItemButton(int position) {
	if (holder.buttonContainer != null) {
	    boolean showButton;
	    if (listView.isButtonEnabled() && hasFlag(position, 16))
		showButton = true;
	    else
		showButton = false;
	    Logger.info("CustomFileListView", (new StringBuilder(
		    "updateItemButton: ")).append(
		    ((FileEntry) getItem(position)).getPath()).append(" ").append(
		    showButton).toString());
	    // A hidden container is INVISIBLE, so it keeps its space in the row.
	    holder.buttonContainer.setVisibility(showButton ? View.VISIBLE : View.INVISIBLE);
	    if (showButton) {
		if (buttonViewProvider != null) {
		    // A new button view is requested on every bind and replaces any earlier child; a null
		    // view leaves the old one.
		    View view = buttonViewProvider.createButtonView();
		    if (view != null) {
			if (holder.buttonContainer.getChildCount() > 0)
			    holder.buttonContainer.removeAllViews();
			holder.buttonContainer.addView(view);
			view.setOnClickListener(buttonClickListener);
		    }
		}
		// ItemButtonClickListener reads this position from the button's parent.
		holder.buttonContainer.setTag(Integer.valueOf(position));
		holder.buttonContainer.setFocusable(false);
	    }
	}
    }

    private void updateSelectedIcon(int position) {
	// Only the row at selectedPosition shows the mark; setSelectedPosition redraws the rows so the
	// mark moves.
	if (position == selectedPosition)
	    holder.selectedIcon.setVisibility(View.VISIBLE);
	else
	    holder.selectedIcon.setVisibility(View.INVISIBLE);
    }

    public void clearSelection() {
	selectedItems.clear();
    }

    public void setSelectedPosition(int position) {
	selectedPosition = position;
	notifyDataSetChanged();
    }

    public void removeItem(FileEntry entry) {
	super.remove(entry);
    }

    void setItemFlag(FileEntry entry, int flag, boolean value) {
	// Example: flags 22 with flag 16 and value false become 6. Entries that share a path share their
	// flags.
	int flags = getItemFlags(entry);
	if (value)
	    flags |= flag;
	else
	    flags &= ~flag;
	itemFlags.put(entry.getPath(), Integer.valueOf(flags));
    }

    public void setSelected(FileEntry entry, boolean selected) {
	// Membership uses the entries' equals and hashCode, so a repeated call with the same value
	// changes nothing.
	if (selectedItems.contains(entry)) {
	    if (!selected)
		selectedItems.remove(entry);
	} else if (selected) {
	    selectedItems.add(entry);
	}
    }

    public void setHiddenItems(List list) {
	hiddenItems = list;
    }

    public int positionOf(FileEntry entry) {
	boolean found = false;
	int i = 0;
	do {
	    if (i >= getCount())
		break;
	    // Matches by path, not by object, and gives -1 when no path matches. getPosition relies on
	    // this, so ArrayAdapter lookups also match by path.
	    if (TextUtils.equals(((FileEntry) getItem(i)).getPath(),
		    entry.getPath())) {
		found = true;
		break;
	    }
	    i++;
	} while (true);
	if (!found)
	    i = -1;
	return i;
    }

    public void useNormalLayout() {
	layoutRes = R.layout.documents_files_item;
	notifyDataSetChanged();
    }

    public void addItems(List list) {
	int i = 0;
	int size = list.size();
	while (i < size) {
	    add(list.get(i));
	    i++;
	}
    }

    public int getItemFlags(FileEntry entry) {
	Integer flags = (Integer) itemFlags.get(entry.getPath());
	if (flags == null)
	    flags = new Integer(listView.flags);
	return flags.intValue();
    }

    public void useWideLayout() {
	layoutRes = R.layout.documents_files_item_wide_screen;
	notifyDataSetChanged();
    }

    public boolean isSelected(FileEntry entry) {
	return selectedItems.contains(entry);
    }

    public int getPosition(Object item) {
	return positionOf((FileEntry) item);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	return createItemView(position, convertView, parent);
    }

    public boolean isEnabled(int position) {
	boolean enabled = true;
	if (hiddenItems == null || !hiddenItems.contains(getItem(position)))
	    enabled = super.isEnabled(position);
	else
	    enabled = false;
	return enabled;
    }

    public void remove(Object item) {
	// Goes through removeItem, which calls super.remove, so this override never calls itself.
	removeItem((FileEntry) item);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
	// A null observer is ignored rather than passed to ArrayAdapter.
	if (observer != null)
	    super.unregisterDataSetObserver(observer);
    }
}
