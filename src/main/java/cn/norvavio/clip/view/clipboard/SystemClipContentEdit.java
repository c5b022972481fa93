/*
 * Inflates the quick-edit clipboard layout into this frame and wires up its RichEditView, length
 * counter, top tip container, add button and push area. Text reaches the editor through setText or
 * showClipData, which prefer the stored presetText over the CloudItem's path and cut anything
 * past the length limit. Each edit runs through the length check, which counts down, warns and
 * deletes overflow. finishEdit hides the keyboard and then pushContent writes the result to the
 * system clipboard and the cloud clip service. startClipServiceWithFlags passes focus state to
 * KingsoftClipService through Intent extras, and newClipMode switches pushing between adding a
 * new record and updating the current one.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipSource;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.ArrowPopup;
import cn.norvavio.clip.commom.beans.KAnimationLayout;
import cn.norvavio.clip.commom.beans.RichEditView;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.view.ToastViewFactory;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clip.store.ClipRecord;

/**
 * <br>
 * 快捷编辑模式剪贴板<br>
 * 
 */
public class SystemClipContentEdit extends FrameLayout {

	/**
	 * Null, so loadClipData with no item clears the editor.
	 */
	static final String placeholderText = null;

	/**
	 * 禁用输入字符的长度
	 */
	static int DISABLE_INPUT_LENGTH = 2000;

	/**
	 * 字符输入预警长度
	 */
	static int INPUT_WARNING_LENGTH = 100;

	/**
	 * 剪贴板编辑内容框
	 */
	RichEditView editText;

	/**
	 * 添加新剪贴内容的按钮
	 */
	View addButton;

	/**
	 * 超出字数提示信息的TEXT
	 */
	TextView limitCountText;

	/**
	 * 消息提示容器
	 */
	KAnimationLayout topToast;

	/**
	 * Content最父元素
	 */
	private View rootView;

	/**
	 * The clip whose path is shown and compared on push. Only showClipData replaces it, and only
	 * outside new-clip mode.
	 */
	private CloudItem currentItem;

	/**
	 * Notified by setInNewClipMode on every call, whether or not the mode actually changed.
	 */
	private Callback newClipModeListener;

	Context context;

	/**
	 * Set by setInFullEditMode. When true, overflow is reported with a centred system Toast
	 * instead of the top tip container.
	 */
	private boolean isInDialog = false;

	/**
	 * The two limits are static, so each new instance reloads them from resources for every
	 * instance; the 2000 and 100 defaults last only until the first constructor runs.
	 */
	public SystemClipContentEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		DISABLE_INPUT_LENGTH = context.getResources().getInteger(
				R.integer.edit_input_text_max_length);
		INPUT_WARNING_LENGTH = context.getResources().getInteger(
				R.integer.edit_input_text_warn_length);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.system_clip_content_edit, null);
		editText = (RichEditView) rootView
				.findViewById(R.id.system_clip_content_content);
		rootView.findViewById(R.id.system_clip_scan).setVisibility(View.GONE);
		rootView.findViewById(R.id.bottom_divider_line_left).setVisibility(
				View.GONE);
		pushArea = rootView.findViewById(R.id.push_area);
		limitCountText = (TextView) rootView
				.findViewById(R.id.edit_text_limit_count);
		topToast = (KAnimationLayout) rootView
				.findViewById(R.id.top_toast_layout);

		editText.setCursorDrawableNull();
		// Listeners are attached before any text is set, so text shown later also reaches the text
		// watcher.
		initListeners();

		addButton = rootView
				.findViewById(R.id.system_clip_content_add_clip);
		addButton.setOnClickListener(new NewClipClickListener(this));
		// The layout was inflated without a parent, so it must be added here to appear.
		addView(rootView);
	}

	/**
	 * 编辑文本时输入字符的检查限制
	 * 
	 * @param start
	 * @param len
	 */
	void checkInputLimit(int start, int len) {
		int inputLength = editText.getText().length();
		// The counter appears once the remaining room is within the warning length. For example,
		// with a limit of 2000 and a warning of 100, 1950 characters leave 50, which is at most
		// 100, so "50" is shown; 1899 characters leave 101 and the counter is hidden.
		if (DISABLE_INPUT_LENGTH - inputLength <= INPUT_WARNING_LENGTH) {

			// 显示文本数量的警告信息
			if (limitCountText.getVisibility() != View.VISIBLE) {
				limitCountText.setVisibility(View.VISIBLE);
			}

			// Clamped at zero so the counter never shows a negative number while the text is over
			// the limit.
			String remaining = String.valueOf(Math.max(0,
					DISABLE_INPUT_LENGTH - inputLength));
			limitCountText.setText(remaining);

			// 超出最大长度时提示并删除多余的输入
			if (DISABLE_INPUT_LENGTH < inputLength) {
				if (isInDialog) {
					Toast tipToast = Toast.makeText(getContext(),
							R.string.over_input_max_length_tips,
							Toast.LENGTH_SHORT);

					tipToast.setGravity(Gravity.CENTER, 0, 0);

					tipToast.show();
				} else {
					showLimitTip();
				}

				// Deletion starts no later than the limit. For example, pasting 10 characters at
				// offset 1995 gives 2005 characters, and the span 1995 to 2005 is removed,
				// bringing the text back to 1995.
				if (start > DISABLE_INPUT_LENGTH) {
					start = DISABLE_INPUT_LENGTH;
				}
				editText.getText().delete(start, start + len);
				editText.setSelection(editText
						.getSelectionStart());
			}

		} else {// 如果未达到离最大文本的长度的警告位置就隐藏文本数量控件
			if (limitCountText.getVisibility() == View.VISIBLE) {
				// INVISIBLE rather than GONE keeps the counter's space in the layout, so nearby
				// views do not shift.
				limitCountText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 显示提示容器，并在指定时间后执行回调<br>
	 * 
	 * @param time 延迟的时间
	 * @param callback 延迟执行的{@code Runnable}
	 */
	private void toastTopTips(int time, final Runnable callback) {
		// The container opens to fit the new tip, and the callback, which hides the tip, is posted
		// after time milliseconds.
		topToast.expand(null);
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.run();
			}
		}, time);
	}

	/**
	 * 显示输入的文本
	 * 
	 * @param text
	 */
	private void showText(String text) {
		if (text != null) {
			// Text longer than the limit is cut to its first DISABLE_INPUT_LENGTH characters, so
			// over-long clips load already truncated.
			if (text.length() > DISABLE_INPUT_LENGTH) {
				String subString = text.substring(0, DISABLE_INPUT_LENGTH);
				editText.setText(subString);
			} else {
				editText.setText(text);
			}
		} else {
			editText.setText(null);
		}
	}

	/**
	 * 初始化事件监听
	 */
	private void initListeners() {
		editText
				.setOnBackKeyDownListener(new EditBackKeyTask(this));

		EditTextWatcher inputListener = new EditTextWatcher(this);
		editText.addTextChangedListener(inputListener);

	}

	/** 存放显示内容的文本 */
	private String presetText;

	/**
	 * Shared by every login popup that showLoginPrompt creates.
	 */
	PopupWindow.OnDismissListener dismissListener = (new PopupDismissListener(
			this));

	ArrowPopup quickActionPopup;

	public String getContent() {
		return editText.getText().toString();
	}

	public void showClipData(CloudItem item) {
		// In new-clip mode the item argument is ignored and currentItem keeps its old value, so
		// only text given to setText is shown.
		if (newClipMode) {
			showText(presetText);
		} else {
			this.currentItem = item;
			// Text passed to setText takes priority over the item's own content.
			if (presetText != null) {
				showText(presetText);
			} else {
				loadClipData(currentItem);
			}
		}
		// The caret moves to the end of whatever text was shown.
		editText.setSelection(getTextLength());
	}

	private void loadClipData(CloudItem item) {
		if (item != null) {
			// Only items that are not files have their path shown as text. For a file the editor
			// keeps its previous content.
			if (!item.isFile()) {
				showText(item.getPath());
			}
		} else {
			showText(placeholderText);
		}
	}

	private int getTextLength() {
		// Gives 0 when the editor has no Editable.
		return editText.getText() != null ? editText
				.getText().length() : 0;
	}

	public void showLoginPrompt(Runnable action) {
		// 完成功能需要登录
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.quick_action_login, null);
		// Anchored to the push area, so the popup points at the push button.
		quickActionPopup = new ArrowPopup(pushArea, view);
		quickActionPopup.setDismissListener(dismissListener);
		Button loginButton = (Button) view.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new PopupActionClickListener(this,
				action));
		quickActionPopup.showAtAnchor(true, ArrowPopup.POSITION_AUTO);
	}

	public void sendNotFocusedClip(String newClipId) {
		// Starts the service in not-focused state with animation on and no new-clip extras.
		startClipService(false, newClipId);
	}

	public void showTipText(String text, int time) {
		topToast.removeAllViews();
		View tipView = ToastViewFactory.createTextView(getContext(), text);
		topToast.addView(tipView);
		// The new view is handed to HideViewTask, which hides it after the given time.
		toastTopTips(time, new HideViewTask(this, tipView));
	}

	private boolean newClipMode = false;
	View pushArea;

	/** 重载方法 */
	public void startClipService(boolean isFocus, String clipId) {
		startClipServiceWithFlags(isFocus, clipId, false, true, null);
	}

	/** 启动剪贴板服务时，需要通知后台更新的状态信息 */
	public void startClipServiceWithFlags(boolean isFocus, String clipId,
			boolean isNewClip, boolean isFlagAnim, String newClipText) {
		Intent intent = new Intent(getContext(), KingsoftClipService.class);
		// The "flag" and "flag_anim" extras are always set. "isNewClip" and "newClipText" are set
		// only in focus mode, and "clipId" only when it is non-null.
		intent.putExtra("flag", isFocus ? "focus" : "notfocus");
		if (isFocus) {
			intent.putExtra("isNewClip", isNewClip);
			intent.putExtra("newClipText", newClipText);
		}
		if (clipId != null) {
			intent.putExtra("clipId", clipId);
		}
		intent.putExtra("flag_anim", isFlagAnim);
		getContext().startService(intent);
	}

	/** 是否为新建剪贴 */
	public boolean isNewClipMode() {
		return newClipMode;
	}

	/** 当前剪贴数据 */
	public CloudItem getClipData() {
		return currentItem;
	}

	/** 保持编辑内容至剪贴板 */
	public void finishEdit() {
		// Focus is dropped and the keyboard hidden before the push, so the text pushed is the
		// editor's final content.
		setFocusable(false);
		hideKeyboard();
		pushContent();
	}

	/**
	 * 发送剪贴内容到云端或剪贴板
	 */
	final void pushContent() {
		ClipSource systemClipHelper = ClipShareUtil.getClipboardHelper(getContext());
		if (isNewClipMode()) {
			// Empty new clips are neither copied nor recorded.
			if (getContent() != null && getContent().length() != 0) {
				systemClipHelper.setText(getContent());
				ClipRecord newRecord = CloudItemUtils.createTextItem(getContent());
				CloudConnection.getInstance().getClipService().saveItem(newRecord);
			}
		} else {
			// Nothing is sent while the text still equals the current item's path, so an unchanged
			// clip is not pushed again.
			if (getClipData() == null || getClipData().getPath() == null || !getClipData().getPath().equals(getContent())) {
				if (getContent() == null || getContent().length() == 0) {
					// Empty text clears the system clipboard and updates the service with a null
					// item before sendText runs.
					systemClipHelper.setText("");
					CloudConnection.getInstance().getClipService().updateItem(null);
				} else {
					systemClipHelper.setText(getContent());
				}

				// Runs for both empty and non-empty text once a change has been detected.
				CloudItemUtils.sendText(getContent(), getClipData(), CloudConnection.getInstance().getClipService());
			}
		}
	}

	public void hideKeyboard() {
		((InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getWindowToken(), 0);
	}

	public void resetEditor() {
		editText.reset();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Each time the view becomes visible it takes focus again, which undoes the
		// setFocusable(false) from finishEdit.
		if (visibility == View.VISIBLE) {
			setFocusable(true);
			requestFocus();
		}
	}

	private void showLimitTip() {
		topToast.removeAllViews();
		View tipView = ToastViewFactory.createInputLengthView(context);
		topToast.addView(tipView);
		// The length tip stays for 1500 ms before LimitTipHideTask runs.
		toastTopTips(1500, new LimitTipHideTask(this, tipView));
	}

	public void setInFullEditMode(boolean isInDialog) {
		this.isInDialog = isInDialog;
	}

	public void setInNewClipMode(boolean newClipMode) {
		this.newClipMode = newClipMode;
		if (newClipModeListener != null) {
			newClipModeListener.onAction();
		}
	}

	public void setOnNewClipModeChangedListener(
			Callback newClipModeListener) {
		this.newClipModeListener = newClipModeListener;
	}

	public void setPushButtonClickListener(
			View.OnClickListener pushClickListener) {
		pushArea.setOnClickListener(pushClickListener);
	}

	public void setSoftInputShownRunnable(Runnable softInputShownRunnable) {
		editText.setSoftInputShownRunnable(softInputShownRunnable);
	}

	public void setText(String text) {
		// Remembered in presetText so that later showClipData calls show this text instead of the
		// item's path.
		this.presetText = text;
		showText(text);
	}

}
