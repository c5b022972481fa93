/*
 * A file-browser panel that opens on a virtual root list of storage locations and lets the user
 * descend into directories. A tap goes through FileClickListener to resolvePath, which maps a root
 * label to a real path and records pathType. openPath then picks showRootList or showDirectory,
 * and goUp uses pathType through isKnownRoot to decide when to return to the root list. The root
 * list is built lazily into rootItem and rebuilt after refreshRoots, resetRootList or a
 * show-option setter clears it. Storage changes reported by ClipApp schedule a delayed RefreshTask
 * that reloads the roots.
 */
package cn.norvavio.clip.view.filelist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.util.Logger;
import cn.norvavio.util.StringUtils;
import cn.norvavio.clip.ActivityController;
import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.StorageListener;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.CustomFileListView;
import cn.norvavio.clip.commom.beans.FileEntry;
import cn.norvavio.clip.commom.beans.FileItemClickListener;
import cn.norvavio.clip.commom.beans.FileSystemEntry;
import cn.norvavio.clip.commom.beans.ItemButtonListener;
import cn.norvavio.clip.commom.beans.MessageType;
import cn.norvavio.clip.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDCardFiles extends LinearLayout implements StorageListener {

	/**
	 * Display labels read from string resources in init. Root-list entries carry these labels as
	 * both name and path, and resolvePath matches a tapped path against them.
	 */
	protected String phoneName;

	protected String sdcardName;

	protected String usbName;

	protected String rootName;

	protected String fileManagerName;

	protected String photosName;

	protected String cameraName;

	/**
	 * Holds "ROOT" while the root list is shown; otherwise a directory path that showDirectory
	 * always ends with a separator. It is null before anything is shown, and openPath treats null
	 * as the root list.
	 */
	protected String currentPath;

	/**
	 * Public because SDCardLauncherList reads files.context.
	 */
	public Context context;

	private LayoutInflater inflater;

	private ViewGroup rootView;

	private TextView pathView;

	private ImageButton btnBack;

	private ImageButton btnClose;

	/**
	 * Copied from ClipApp.getInstance() by loadStorageRoots. A null sdcardPath or usbPath
	 * leaves that entry out of the root list.
	 */
	private String sdcardPath;

	private String usbPath;

	private String rootPath;

	/**
	 * Holds one SDCardItem per extra storage path, or null when there are none. Each item's title
	 * is the real path, its path is the display label, and its type is 5 plus its index.
	 */
	private ArrayList storageRoots;

	/**
	 * The three listeners are package-private so the helper listener classes can reach them. Each
	 * may be null, and every caller checks before use.
	 */
	PathCallback fileClickListener;

	ItemButtonListener itemButtonClickListener;

	OnCloseListener closeListener;

	/**
	 * Cached virtual root; null means ensureRootList rebuilds it on the next showRootList.
	 */
	private RootItem rootItem;

	private FileSystemEntry currentFolder;

	/**
	 * These decide whether getRootNames adds the photos and camera entries.
	 */
	private boolean showPhotos = true;

	private boolean showCamera = true;

	// 0 = phone, 1 = documents, 2 = sdcard, 4 = usb, 5+ = extra storage roots
	private int pathType = -1;

	/**
	 * Passed to StringUtils.startsWithAny with each launcher activity's package name in
	 * showLauncherChooser; activities that match become file-manager choices.
	 */
	private String[] fileManagerPackages = new String[] {
			"com.lenovo.leos.filebrowser", "com.metago.astro",
			"com.estrongs.android.pop", "com.adao.android.afm",
			"xcxin.filexpert", "com.rhmsoft.fm",
			"com.speedsoftware.rootexplorer", "cn.mobgo.filego",
			"lysesoft.andexplorer", "com.app.FileManager",
			"com.asus.filemanager", "com.lenovo.FileBrowser",
			"com.gionee.filemanager", "com.mediatek.filemanager",
			"com.fihtdc.filemanager", "com.huawei.hidisk",
			"com.borqs.filemanager", "com.huaqin.filemanager"
	};

	private ItemType type = ItemType.TYPE_DM;

	private FileItemClickListener itemListener = new FileClickListener(this);
	/**
	 * Makes dispatchDraw run its layer check on the first draw only.
	 */
	private boolean drawn = false;

	/**
	 * Handed to fileListView; it may be null through the one-argument constructor.
	 */
	protected String[] filterTypes;
	CustomFileListView fileListView;

	public SDCardFiles(Context context, String[] filterTypes,ItemType type) {
		super(context);
		this.filterTypes = filterTypes;
		this.type = type;
		init(context);
	}

	public SDCardFiles(Context context, String[] filterTypes) {
		this(context, filterTypes, ItemType.TYPE_DM);
	}

	public SDCardFiles(Context context) {
		this(context, null);
	}

	/**
	 * Storage roots are loaded and the listener is registered before the labels are read. The root
	 * list itself is built later by ensureRootList, which needs both the labels and fileListView.
	 */
	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		rootView = (ViewGroup) this.inflater.inflate(R.layout.form_file_list,
				null);
		this.addView(rootView);

		// addView has already given rootView default layout params, so this is not null. The same
		// object becomes this view's params, with both sizes filling the parent.
		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		this.setLayoutParams(params);
		refreshRoots();
		ClipApp.getInstance().addStorageListener(this);

		rootName = context.getString(R.string.documentmanager_myDocumentsRootName);
		sdcardName = context.getString(R.string.documentmanager_sdcard);
		usbName = context.getString(R.string.documentmanager_usb);
		phoneName = context.getString(R.string.documentmanager_phone);
		fileManagerName = context.getString(R.string.documentmanager_filemanager);
		photosName = context.getString(R.string.documentmanager_photos);
		cameraName = context.getString(R.string.documentmanager_camera);
		this.btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
		this.btnBack.setOnClickListener(new UpButtonListener(this));

		this.btnClose = (ImageButton) rootView.findViewById(R.id.btn_close);
		this.btnClose.setOnClickListener(new CloseButtonListener(this));
		fileListView = (CustomFileListView) this.rootView
				.findViewById(R.id.file_list);
		if (context instanceof ActivityController) {
			((ActivityController) context).addListener(fileListView);
		}

		fileListView.setFilterTypes(filterTypes);

		fileListView.setOnItemSingleTapListener(new SingleTapListener(this));

		fileListView.setOnFileItemClickListener(itemListener);

		this.pathView = ((TextView) rootView.findViewById(R.id.file_path));
		setupItemButtons();
	}

	/**
	 * Shows only the last path segment, e.g. "/sdcard/Download/" shows "Download".
	 */
	private void updatePathLabel(TextView pathLabel) {
		pathLabel.setText(getBaseName(this.currentPath));
	}

	/**
	 * Turns off every child's item button so FileClickListener can later enable just the tapped
	 * file. listChildren must not return null here, which showDirectory checks first.
	 */
	private void disableItemButtons(FileSystemEntry dir) {
		FileEntry[] children = dir.listChildren();
		for (FileEntry child : children) {
			this.fileListView.setFileItemButtonEnabled(child, false);
		}
	}

	void showRootList(boolean addHistory, boolean forward) {
		ensureRootList();
		showRoot(rootItem, addHistory, forward);
	}

	/**
	 * Hides the date, size and button columns for the label-only root entries. With history,
	 * forward calls enterDirectory and otherwise backDirectory; without history, refreshDirectory
	 * is called. Taps use forward, goUp uses back, and refresh uses neither.
	 */
	private void showRoot(RootItem root, boolean addHistory, boolean forward) {
		fileListView.setCanShowTitleCategoryBar(false);
		fileListView.setFileItemDateVisibility(false);
		fileListView.setFileItemSizeVisibility(false);
		fileListView.setFileItemButtonEnabled(false);
		fileListView.setSortFlag(-1);
		if (addHistory) {
			if (forward) {
				fileListView.enterDirectory(root);
			} else {
				this.fileListView.backDirectory(root);
			}
		} else {
			this.fileListView.refreshDirectory(root);
		}
		// Becomes "ROOT", the path RootItem reports, which openPath and goUp recognise.
		currentPath = root.getPath();
		pathView.setText(context.getString(R.string.documentmanager_home_dir));
		// The back button is shown even at the root, so handleBackKey still routes to goUp, which
		// closes the panel when currentPath is "ROOT".
		btnBack.setVisibility(View.VISIBLE);
	}

	private void showDirectory(String defCurrentPath, boolean addHistory,
			boolean forward) {
		btnBack.setVisibility(View.VISIBLE);
		// A file path falls back to its parent, e.g. "/sdcard/a.txt" sets currentPath "/sdcard/".
		// currentFolder is still built from the original argument.
		File file = toDirectory(defCurrentPath);
		this.currentPath = file.getPath();
		if (!this.currentPath.endsWith(File.separator)) {
			this.currentPath += File.separator;
		}
		onDirectoryChanged(defCurrentPath);
		updatePathLabel(pathView);
		currentFolder = new FileSystemEntry(defCurrentPath);
		fileListView.setSortFlag(0);
		fileListView.setFileItemDateVisibility(true);
		fileListView.setFileItemSizeVisibility(true);
		fileListView.setFileItemButtonEnabled(true);
		FileEntry[] children = currentFolder.listChildren();
		// Guards disableItemButtons, which iterates without a null check.
		if (children != null && children.length != 0) {
			disableItemButtons(currentFolder);
		}
		if (addHistory) {
			if (forward) {
				fileListView.enterDirectory(currentFolder);
			} else {
				this.fileListView.backDirectory(currentFolder);
			}
		} else {
			this.fileListView.refreshDirectory(currentFolder);
		}
	}

	/**
	 * A path counts as a root only if it matches the root that pathType says was entered. Example:
	 * with pathType 2, the path "/mnt/sdcard" is normalised to "/mnt/sdcard/" and matches only if
	 * it equals sdcardPath. Extra volumes are compared by title, the real path, and by their type
	 * 5+i.
	 */
	private boolean isKnownRoot(String path) {
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		boolean result = false;
		if (path.equals(sdcardPath) && pathType == 2) {
			result = true;
		} else if (path.equals(usbPath) && pathType == 4) {
			result = true;
		} else if (path.equals(rootPath) && pathType == 1) {
			result = true;
		} else if (storageRoots != null) {
			for (int i = 0; i < storageRoots.size(); i++) {
				if (((SDCardItem) storageRoots.get(i)).getType() == pathType
						&& path.equals(((SDCardItem) storageRoots.get(i))
								.getTitle())) {
					result = true;
				}

			}
		}
		return result;
	}

	/**
	 * Each label becomes a FileItem whose name and path are both the label. root.list is replaced
	 * by a new empty list that ensureRootList hands to fileListView.
	 */
	private FileEntry[] fillRootItems(RootItem root, List data) {
		FileItem[] items = new FileItem[data.size()];
		root.list = new ArrayList<FileEntry>();
		for (int i = 0; i < items.length; i++) {
			items[i] = new FileItem();
			items[i].path = (String) data.get(i);
			items[i].name = (String) data.get(i);
		}
		root.items = items;
		return items;
	}

	private void onDirectoryChanged(String defCurrentPath) {
	}

	/**
	 * Null or "ROOT" shows the root list; any other path is shown as a directory.
	 */
	final void openPath(String path, boolean addHistory, boolean forward) {
		if (path != null && !"ROOT".equals(path)) {
			showDirectory(path, addHistory, forward);
		} else {
			showRootList(addHistory, forward);
		}
	}

	// Maps a root entry label to its storage path; returns null for entries that open another app.
	final String resolvePath(String path) {
		// pathType is set here as a side effect and later read by isKnownRoot. Labels are tested
		// before storage items; the loop has no break, so the last match wins. Example: a label
		// "SD card(sdcard1)" whose item title is "/storage/sdcard1" yields that path and pathType
		// 5+i. An unmatched path, such as an ordinary file inside a directory, is returned
		// unchanged, and pathType keeps its value.
		if (path == null) {
			return null;
		}
		if (path.equals(this.rootName)) {
			// Re-reads documentsDir so rootPath matches what isKnownRoot compares later.
			path = this.rootPath = ClipApp.getInstance().documentsDir;
			pathType = 1;
		} else if (path.equals(this.phoneName)) {
			path = "/";
			pathType = 0;
		} else if (path.equals(this.sdcardName)) {
			path = sdcardPath;
			pathType = 2;
		} else if (path.equals(this.usbName)) {
			path = usbPath;
			pathType = 4;
		} else if (path.equals(this.fileManagerName)) {
			pathType = -1;
			showLauncherChooser();
			return null;
		} else if (path.equals(this.photosName)) {
			pathType = -1;
			pickImage();
			return null;
		} else if (path.equals(this.cameraName)) {
			pathType = -1;
			captureImage();
			return null;
		} else if (this.storageRoots != null) {
			for (int i = 0; i < this.storageRoots.size(); i++) {
				if (path.equals(((SDCardItem) this.storageRoots.get(i))
						.getPath())) {
					pathType = ((SDCardItem) this.storageRoots.get(i))
							.getType();
					path = ((SDCardItem) this.storageRoots.get(i)).getTitle();
				}
			}

		}
		return path;
	}

	/**
	 * Returns the path itself if it is a directory, else its parent. getParentFile returns null
	 * for a path with no parent segment.
	 */
	private File toDirectory(String path) {
		File directory = new File(path);
		if (!directory.isDirectory()) {
			directory = directory.getParentFile();
		}
		return directory;
	}

	/**
	 * Lists every launcher activity and keeps those whose package matches fileManagerPackages.
	 * With none, a dialog is shown; with exactly one, it is launched directly. With several, a
	 * ClipDialog listing them through SDCardLauncherList is stored in chooserDialog.
	 */
	private void showLauncherChooser() {
		List all = new ArrayList();
		PackageManager pm = this.context.getPackageManager();
		Intent fileIntent = new Intent("android.intent.action.MAIN");
		fileIntent.addCategory("android.intent.category.LAUNCHER");
		List activities = pm.queryIntentActivities(fileIntent, 0);
		for (int i = 0; i < activities.size(); i++) {
			ActivityInfo ai = ((ResolveInfo) activities.get(i)).activityInfo;

			if (StringUtils.startsWithAny(this.fileManagerPackages,
					ai.applicationInfo.packageName)) {
				ComponentName name = new ComponentName(
						ai.applicationInfo.packageName, ai.name);
				Drawable icon = ai.loadIcon(pm);
				String label = ai.loadLabel(pm).toString();
				all.add(new LauncherItem(icon, label, name));
			}
		}
		if (all.isEmpty()) {
			showNoLauncherDialog();
			return;
		}
		if (all.size() == 1) {
			launchFileBrowser(((LauncherItem) all.get(0)).component);
			return;
		}
		this.chooserDialog = new ClipDialog(this.context, MessageType.NONE)
				.setDialogTitle(R.string.documentmanager_fileBrowser_choose)
				.setBodyView(new SDCardLauncherList(this, all));
		this.chooserDialog.prepare();
		this.chooserDialog.setNegativeButton(R.string.cancel, new DismissListener(this));
		this.chooserDialog.show();
	}

	/**
	 * Requires a non-null, non-empty path. "/" is returned as is; otherwise one trailing slash is
	 * dropped first, e.g. "/mnt/sdcard/" gives "sdcard".
	 */
	private String getBaseName(String path) {
		if ("/".equals(path)) {
			return path;
		}
		if (path.charAt(path.length() - 1) == '/') {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * find() matches "usb" anywhere in the string, e.g. "/mnt/usbotg" is true.
	 */
	private boolean isUsbPath(String name) {
		Pattern pattern = Pattern.compile("usb", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(name);
		return matcher.find();
	}

	private void showNoLauncherDialog() {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(
				R.layout.documents_sdcardfiles_nolauncher, null);

		ClipDialog dialog = new ClipDialog(this.context, MessageType.INFO);

		TextView linkView = (TextView) dialogView
				.findViewById(R.id.nolauncher_recommended);
		dialog.setDialogTitle(R.string.public_tips);
		dialog.setBodyView(dialogView);
		// Builds an anchor from two string resources; LinkMovementMethod makes the link tappable.
		linkView.setText(Html.fromHtml(StringUtils.formatString(
				"<a href=\"%s\">%s</a>",
				new Object[] {
						this.context
								.getString(R.string.recommendedfilebrowser_url),
						this.context
								.getString(R.string.documentmanager_recommendedfilebrowser) })));
		linkView.setMovementMethod(LinkMovementMethod.getInstance());
		dialog.setNeutralButton(R.string.public_close, new CancelListener(this));
		dialog.show();
	}

	/**
	 * Handles three cases. At "ROOT" it asks the close listener to close. Inside an ordinary
	 * directory it opens the parent with back history. When currentPath is null, a known root or
	 * "/", it returns to the root list. Example: "/sdcard/Download/" with sdcardPath "/sdcard/"
	 * and pathType 2 opens "/sdcard"; the next call sees a known root.
	 */
	final void goUp() {
		Logger.info("SDCardFiles", "doUpDir()");
		if ("ROOT".equals(currentPath)) {
			if (this.closeListener != null) {
				this.closeListener.onClose(false);
			}
			return;
		}

		if (currentPath != null && !isKnownRoot(currentPath)
				&& !currentPath.equals("/")) {
			String upper = new File(currentPath).getParent();
			openPath(upper, true, false);
		} else {
			showRootList(true, false);
		}
	}

	public void launchFileBrowser(ComponentName name) {
		String packageName = name.getPackageName();
		Intent oIntent;
		// The two packages named here get a MAIN intent and all others get VIEW. A missing
		// activity shows a toast instead of throwing.
		if ((packageName.equals("com.speedsoftware.rootexplorer"))
				|| (packageName.equals("com.asus.filemanager"))) {
			oIntent = new Intent("android.intent.action.MAIN");
		} else {
			oIntent = new Intent("android.intent.action.VIEW");
		}

		oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		oIntent.setComponent(name);
		try {
			context.startActivity(oIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					context,
					context.getString(R.string.documentmanager_nofileBrowser),
					Toast.LENGTH_SHORT).show();
		}

	}

	final void refreshList() {
		if (this.fileListView != null) {
			this.fileListView.refresh();
		}
	}

	final void onPathChanged(String path) {
	}

	/**
	 * Inflated with this as parent only for layout params; it is not attached.
	 */
	final View createItemButton() {

		return LayoutInflater.from(this.context).inflate(
				R.layout.sdcard_item_button, this, false);

	}

	private void setupItemButtons() {
		if (this.fileListView != null) {
			this.fileListView.setFileItemButton(new ItemButtonFactory(this),
					new ItemButtonClickListener(this));
		}
	}

	/**
	 * The order here is the on-screen order. Example: with an SD card, one extra volume, no USB
	 * and both options on, the list is rootName, sdcardName, the volume's label, phoneName,
	 * photosName, cameraName. Volumes contribute their display label, which resolvePath maps back
	 * to the path.
	 */
	private List getRootNames() {
		List result = new ArrayList();
		result.add(rootName);
		if (sdcardPath != null) {
			result.add(sdcardName);
		}
		if (storageRoots != null) {
			for (int i = 0; i < storageRoots.size(); i++) {
				result.add(((SDCardItem) storageRoots.get(i)).getPath());
			}
		}
		if (usbPath != null) {
			result.add(usbName);
		}
		result.add(phoneName);
		if (showPhotos) {
			result.add(photosName);
		}
		if (showCamera) {
			result.add(cameraName);
		}
		return result;
	}

	private void ensureRootList() {

		if (this.rootItem == null) {
			this.rootItem = new RootItem(this);
			fillRootItems(rootItem, getRootNames());
			fileListView.setFileListTag(rootItem.list);
		}

	}

	final void resetRootList() {
		rootItem = null;
	}

	private boolean isBackButtonVisible() {
		return btnBack.getVisibility() == View.VISIBLE;
	}

	/**
	 * Labels each extra volume as the USB or SD card string plus its last segment in parentheses,
	 * e.g. "/storage/usbotg" gets the USB string followed by "(usbotg)". It reads the strings
	 * directly because init calls this before the name fields are loaded. Type 5+i gives each
	 * volume its own pathType.
	 */
	final void refreshRoots() {
		resetRootList();
		loadStorageRoots();
		if (storageRoots != null) {
			for (int i = 0; i < storageRoots.size(); i++) {
				File file = new File(((SDCardItem) storageRoots.get(i))
						.getTitle());
				if (isUsbPath(((SDCardItem) storageRoots.get(i)).getTitle())) {
					((SDCardItem) storageRoots.get(i)).setPath(this.context
							.getString(R.string.documentmanager_usb)
							+ "("
							+ file.getName() + ")");
				} else {
					((SDCardItem) storageRoots.get(i))
							.setPath(this.context
									.getString(R.string.documentmanager_sdcard)
									+ "(" + file.getName() + ")");
				}
				((SDCardItem) storageRoots.get(i)).setType(5 + i);
			}
		}
	}

	/**
	 * Each SDCardItem's title receives the real path. A null or empty list leaves storageRoots
	 * null, which every loop checks.
	 */
	private void loadStorageRoots() {
		rootPath = ClipApp.getInstance().documentsDir;
		sdcardPath = ClipApp.getInstance().externalPath;
		List paths = ClipApp.getInstance()
				.listAvailableStoragePaths();
		if (paths != null && paths.size() > 0) {

			storageRoots = new ArrayList();
			for (int i = 0; i < paths.size(); i++) {
				storageRoots.add(new SDCardItem(this));
				((SDCardItem) storageRoots.get(i)).setTitle((String) paths
						.get(i));

			}

		} else {
			storageRoots = null;

		}
		usbPath = ClipApp.getInstance().getUsbPath();
	}

	/**
	 * context must be an Activity; the result reaches its onActivityResult.
	 */
	private void pickImage() {
		new ImagePicker((Activity) context).pickImage();
	}

	private void captureImage() {
		new ImagePicker((Activity) context).captureImage();
	}

	// Rebuilds the root list after a short delay.
	@Override
	public void onStorageChanged() {
		// Each notification posts its own RefreshTask to run on the UI thread after 2000 ms.
		postDelayed(new RefreshTask(this), 2000L);
	}

	/**
	 * Returns true, meaning consumed, when the back button is visible and goUp ran. Otherwise it
	 * reports the path and returns false so the caller handles back.
	 */
	public boolean handleBackKey() {
		Logger.info("SDCardFiles", "onBackKeyDown()");
		if (isBackButtonVisible()) {
			goUp();
			return true;
		} else {
			onPathChanged(currentPath);
		}
		return false;
	}

	/**
	 * Re-shows the current location without touching history.
	 */
	public void refresh() {
		openPath(currentPath, false, false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// On the first draw only, a hardware-accelerated canvas makes DisplayUtil put this view on
		// a software layer.
		if (!drawn) {
			if (DisplayUtil.isCanvasHardwareAccelerated(canvas))
				DisplayUtil.setSoftwareLayer(this, null);
			drawn = true;
		}
		super.dispatchDraw(canvas);

	}

	public void setFilterTypes(String[] filterTypes) {
		this.filterTypes = filterTypes;
		fileListView.setFilterTypes(filterTypes);
	}

	/**
	 * The setters only store the listener; the helper classes read the field at event time.
	 */
	public void setOnCloseListener(OnCloseListener listener) {
		this.closeListener = listener;

	}

	public void setOnFileClickListener(PathCallback listener) {
		this.fileClickListener = listener;

	}

	public void setOnFileItemButtonClickListener(ItemButtonListener listener) {
		this.itemButtonClickListener = listener;

	}

	/**
	 * Clearing rootItem makes the next showRootList rebuild with or without the entry. The list
	 * already on screen is not redrawn.
	 */
	public void setShowCamera(boolean value) {
		this.showCamera = value;
		rootItem = null;
	}

	public void setShowPhotos(boolean value) {
		this.showPhotos = value;
		rootItem = null;
	}

	/**
	 * Holds the last chooser built by showLauncherChooser; it is null until then.
	 */
	public ClipDialog chooserDialog;

}
