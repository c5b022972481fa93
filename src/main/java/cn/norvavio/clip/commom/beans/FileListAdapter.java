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

    public FileListAdapter(CustomFileListView customfilelistview, Context context) {
	super(context, 0);
	selectedPosition = -1;
	selectedItems = new HashSet();
	itemFlags = new HashMap();
	hiddenItems = null;
	buttonClickListener = new ItemButtonClickListener(this);
	layoutRes = R.layout.documents_files_item;
	listView = customfilelistview;
    }

    private View createItemView(int i, View view, ViewGroup viewgroup) {
	Object obj;
	// A hidden entry gets an empty view of no height, and isEnabled reports it disabled.
	if (hiddenItems != null && hiddenItems.contains(getItem(i))) {
	    obj = new View(getContext());
	} else {
	    FileItemLayout fileitemlayout;
	    if (view != null)
		holder = (FileItemViewHolder) view.getTag();
	    else
		holder = null;
	    // A recycled row is reused only if its holder was built for the current layout resource,
	    // so switching between the normal and wide layouts inflates fresh rows.
	    if (holder == null || holder.viewType != layoutRes) {
		fileitemlayout = new FileItemLayout(this, getContext(),
			layoutRes);
		view = fileitemlayout;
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
		fileitemlayout = (FileItemLayout) view;
	    }
	    // Stored for the gesture listener, which looks up the entry by this position.
	    fileitemlayout.position = i;

	    // These steps write through the holder field, so it must point at this row before they
	    // run.
	    prepareItemPosition(i);
	    bindItemContent(i);
	    prepareItemDetails(i);
	    prepareItemExtras(i);
	    updateItemButton(i);
	    updateSelectedIcon(i);

	    // The row is clickable exactly when item clicks on the list are disabled.
	    view.setClickable(!listView.isFileItemClickable());
	    obj = view;
	}
	return ((View) (obj));
    }

    private android.widget.CompoundButton.OnCheckedChangeListener createCheckListener(
	    CheckChangedListener checkchangedlistener) {
	return new ItemCheckListener(this, checkchangedlistener);
    }

    /**
     * Static entry points that let other classes reach the private listener setters.
     */
    static void attachPrimaryCheckListener(FileListAdapter filelistadapter,
	    CheckChangedListener checkchangedlistener) {
	filelistadapter.setPrimaryCheckListener(checkchangedlistener);
    }

    static void attachItemCallbacks(FileListAdapter filelistadapter,
	    ButtonViewProvider buttonviewprovider,
	    ItemButtonListener itembuttonlistener) {
	filelistadapter.setItemCallbacks(buttonviewprovider, itembuttonlistener);
    }

    private void setItemCallbacks(ButtonViewProvider buttonviewprovider,
	    ItemButtonListener itembuttonlistener) {
	buttonViewProvider = buttonviewprovider;
	itemButtonListener = itembuttonlistener;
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
     * Tests the bits of j against the item's flags; for example, flags 18 with j 16 give true.
     */
    private boolean hasFlag(int i, int j) {
	return (j & getItemFlags((FileEntry) getItem(i))) != 0;
    }

    private void prepareItemPosition(int i) {
    }

    private void setSelectionListener(CheckChangedListener checkchangedlistener) {
	selectionListener = new SelectionCheckListener(this,
		checkchangedlistener);
    }

    static void attachSecondaryCheckListener(FileListAdapter filelistadapter,
	    CheckChangedListener checkchangedlistener) {
	filelistadapter.setSecondaryCheckListener(checkchangedlistener);
    }

    private void bindItemContent(int i) {
	FileEntry fileentry = (FileEntry) getItem(i);
	String s = null;
	Object obj;
	if (listView.isDateVisible()) {
	    obj = DateFormatter.formatDateTime(fileentry.getLastModified());
	    // In the normal layout only, three spaces follow the date.
	    if (layoutRes == R.layout.documents_files_item)
		obj = (new StringBuilder(String.valueOf(obj))).append("   ")
			.toString();
	} else {
	    obj = "";
	}
	Bitmap bitmap;
	// Plain directories and all virtual entries get the folder icon and leave s null, so
	// setDetailTexts hides the size view. A FileItem that is a directory takes the file branch.
	if (fileentry.isDirectory() && !(fileentry instanceof FileItem) || fileentry.isVirtual()) {
	    bitmap = ClipApp.getInstance().getInitializer().getFolderIcon();
	} else {
	    bitmap = ClipApp.getInstance().getInitializer().getFileIcon(fileentry.getName());
	    if (listView.isSizeVisible())
		s = StringUtils.formatSize(fileentry.getLength());
	    else
		s = "";
	}
	holder.iconView.setImageBitmap(bitmap);
	if (fileentry.isVirtual()) {
	    // A virtual entry shows its path in the date view, or hides that view when the path is
	    // empty.
	    if (fileentry.getPath() != null && fileentry.getPath().length() > 0) {
		holder.modifiedDateView.setVisibility(View.VISIBLE);
		holder.modifiedDateView.setText(fileentry.getPath());
	    } else {
		holder.modifiedDateView.setVisibility(View.GONE);
	    }
	} else {
	    setDetailTexts(((String) (obj)), s);
	}
	holder.nameView.setText(fileentry.getName());
    }

    private void setPrimaryCheckListener(CheckChangedListener checkchangedlistener) {
	primaryCheckListener = createCheckListener(checkchangedlistener);
    }

    static void attachSelectionListener(FileListAdapter filelistadapter,
	    CheckChangedListener checkchangedlistener) {
	filelistadapter.setSelectionListener(checkchangedlistener);
    }

    private void prepareItemDetails(int i) {
    }

    private void setSecondaryCheckListener(
	    CheckChangedListener checkchangedlistener) {
	secondaryCheckListener = createCheckListener(checkchangedlistener);
    }

    private void prepareItemExtras(int i) {
    }

    private void updateItemButton(int i) {
	if (holder.buttonContainer != null) {
	    boolean flag;
	    if (listView.isButtonEnabled() && hasFlag(i, 16))
		flag = true;
	    else
		flag = false;
	    Logger.info("CustomFileListView", (new StringBuilder(
		    "updateItemButton: ")).append(
		    ((FileEntry) getItem(i)).getPath()).append(" ").append(
		    flag).toString());
	    // A hidden container is INVISIBLE, so it keeps its space in the row.
	    holder.buttonContainer.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
	    if (flag) {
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
		holder.buttonContainer.setTag(Integer.valueOf(i));
		holder.buttonContainer.setFocusable(false);
	    }
	}
    }

    private void updateSelectedIcon(int i) {
	// Only the row at selectedPosition shows the mark; setSelectedPosition redraws the rows so the
	// mark moves.
	if (i == selectedPosition)
	    holder.selectedIcon.setVisibility(View.VISIBLE);
	else
	    holder.selectedIcon.setVisibility(View.INVISIBLE);
    }

    public void clearSelection() {
	selectedItems.clear();
    }

    public void setSelectedPosition(int i) {
	selectedPosition = i;
	notifyDataSetChanged();
    }

    public void removeItem(FileEntry fileentry) {
	super.remove(fileentry);
    }

    void setItemFlag(FileEntry fileentry, int i, boolean flag) {
	// Example: flags 22 with i 16 and flag false become 6. Entries that share a path share their
	// flags.
	int j = getItemFlags(fileentry);
	if (flag)
	    j |= i;
	else
	    j &= ~i;
	itemFlags.put(fileentry.getPath(), Integer.valueOf(j));
    }

    public void setSelected(FileEntry fileentry, boolean flag) {
	// Membership uses the entries' equals and hashCode, so a repeated call with the same flag
	// changes nothing.
	if (selectedItems.contains(fileentry)) {
	    if (!flag)
		selectedItems.remove(fileentry);
	} else if (flag) {
	    selectedItems.add(fileentry);
	}
    }

    public void setHiddenItems(List list) {
	hiddenItems = list;
    }

    public int positionOf(FileEntry fileentry) {
	boolean flag = false;
	int i = 0;
	do {
	    if (i >= getCount())
		break;
	    // Matches by path, not by object, and gives -1 when no path matches. getPosition relies on
	    // this, so ArrayAdapter lookups also match by path.
	    if (TextUtils.equals(((FileEntry) getItem(i)).getPath(),
		    fileentry.getPath())) {
		flag = true;
		break;
	    }
	    i++;
	} while (true);
	if (!flag)
	    i = -1;
	return i;
    }

    public void useNormalLayout() {
	layoutRes = R.layout.documents_files_item;
	notifyDataSetChanged();
    }

    public void addItems(List list) {
	int i = 0;
	int j = list.size();
	while (i < j) {
	    add(list.get(i));
	    i++;
	}
    }

    public int getItemFlags(FileEntry fileentry) {
	Integer integer = (Integer) itemFlags.get(fileentry.getPath());
	if (integer == null)
	    integer = new Integer(listView.flags);
	return integer.intValue();
    }

    public void useWideLayout() {
	layoutRes = R.layout.documents_files_item_wide_screen;
	notifyDataSetChanged();
    }

    public boolean isSelected(FileEntry fileentry) {
	return selectedItems.contains(fileentry);
    }

    public int getPosition(Object obj) {
	return positionOf((FileEntry) obj);
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
	return createItemView(i, view, viewgroup);
    }

    public boolean isEnabled(int i) {
	boolean flag = true;
	if (hiddenItems == null || !hiddenItems.contains(getItem(i)))
	    flag = super.isEnabled(i);
	else
	    flag = false;
	return flag;
    }

    public void remove(Object obj) {
	// Goes through removeItem, which calls super.remove, so this override never calls itself.
	removeItem((FileEntry) obj);
    }

    public void unregisterDataSetObserver(DataSetObserver datasetobserver) {
	// A null observer is ignored rather than passed to ArrayAdapter.
	if (datasetobserver != null)
	    super.unregisterDataSetObserver(datasetobserver);
    }
}
