/*
 * Builds the settings screen and routes its controls. The screen is inflated once but kept apart
 * from this frame, and getView hands it out after refreshState copies the stored preferences into
 * the checkboxes. Checkbox changes either update the clip-monitoring preference with a
 * notification or go to an outside listener. Clicks on the rows start the floating window, open
 * the about dialog, send feedback mail or call an optional listener.
 */
package cn.norvavio.clip.ui;

import android.app.Notification;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.commom.AboutDialog;
import cn.norvavio.clip.service.ClipNotifier;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.service.KingsoftClipService;
import cn.norvavio.clip.util.AnalyticsTracker;

public class SettingViewController extends FrameLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CompoundButton.OnCheckedChangeListener checkChangeListener;
	View rootView;
	Context context;

	private View.OnClickListener learnMoreListener;

	private View.OnClickListener floatWindowListener;

	private ClipPrefs dataSource;
	private CheckBox notificationBox;
	private CheckBox watchBox;
	private TextView versionText;

	public SettingViewController(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.setting_layout, this, false);
		watchBox = (CheckBox) rootView
				.findViewById(R.id.setting_system_watch);
		notificationBox = (CheckBox) rootView
				.findViewById(R.id.setting_system_notification);
		rootView.findViewById(R.id.setting_app_version_layout)
				.setOnClickListener(this);
		rootView.findViewById(R.id.setting_app_learnmore_layout)
				.setOnClickListener(this);
		rootView.findViewById(R.id.setting_system_float_window_layout)
				.setOnClickListener(this);
		rootView.findViewById(R.id.feedback).setOnClickListener(this);
		versionText = (TextView) rootView
				.findViewById(R.id.setting_app_version);
		((TextView) rootView.findViewById(R.id.setting_download_path))
				.setText(ClipApp.externalAppDir);
	}

	View getView() {
		refreshState();
		return rootView;
	}

	/**
	 * Does nothing until setDataSource has been called. The listeners are attached after
	 * setChecked, so the first fill does not reach onCheckedChanged.
	 */
	public void refreshState() {
		if (dataSource != null) {
			notificationBox.setChecked(dataSource.isNotification());
			watchBox.setChecked(dataSource.isMonitorSysClip());
			versionText.setText(ClipApp.getInstance().getVersionName());
			watchBox.setOnCheckedChangeListener(this);
			notificationBox.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (dataSource != null) {
			switch (button.getId()) {
			case R.id.setting_system_watch:
				// The notification is shown only when the new state differs from the stored one,
				// but the value is written either way.
				if (dataSource.isMonitorSysClip() != isChecked) {
					if (!isChecked) {
						ClipNotifier.showClipNotification(// disable
								this.getContext().getString(
										R.string.monitor_disable), this
										.getContext().getString(
												R.string.monitor_disable), this
										.getContext().getString(
												R.string.click_for_clipborad),
								this.getContext(), Notification.FLAG_ONGOING_EVENT);
					} else {
						// enable
						ClipNotifier
								.showClipNotification(this.getContext()
										.getString(R.string.monitor_enable),
										this.getContext().getString(
												R.string.monitor_enable), this
												.getContext().getString(
														R.string.click_for_clipborad),
										this.getContext(), Notification.FLAG_ONGOING_EVENT);
					}
				}
				dataSource.setMonitorSysClip(isChecked);
				break;

			case R.id.setting_system_notification:
				// Notification toggles are forwarded unchanged, so setOnCheckChangeListener must
				// be called before this box can be toggled.
				checkChangeListener.onCheckedChanged(button,
						isChecked);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_system_float_window_layout:
			// Starts the floating window first, then runs the optional listener and records an
			// analytics click.
			KingsoftClipService.startFloat(context);
			if (floatWindowListener != null)
				floatWindowListener.onClick(view);
			AnalyticsTracker.sendClickEvent(getContext(),
					"show_float_window_form_setting");
			break;
		case R.id.setting_app_learnmore_layout:
			if (learnMoreListener != null) {
				learnMoreListener.onClick(view);
			}
			break;
		case R.id.setting_app_version_layout:
			AboutDialog.showAboutDialog(getContext());
			break;
		case R.id.feedback:
			ClipShareUtil.sendFeedbackMail(getContext(), getContext()
					.getString(R.string.fadeback_content));
			break;
		}
	}

	/**
	 * This must be set before refreshState or getView can fill the checkboxes.
	 */
	public void setDataSource(ClipPrefs clipPrefs) {
		dataSource = clipPrefs;
	}

	public void setLearnMoreClickListener(View.OnClickListener learnMoreCL) {
		learnMoreListener = learnMoreCL;
	}

	public void setOnCheckChangeListener(
			CompoundButton.OnCheckedChangeListener checkChangeListener) {
		this.checkChangeListener = checkChangeListener;
	}

	public void setShowFloatWindowClickListener(View.OnClickListener listener) {
		floatWindowListener = listener;
	}
}
