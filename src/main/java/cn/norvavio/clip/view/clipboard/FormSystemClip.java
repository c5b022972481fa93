/*
 * Hosts the floating clipboard panel. It inflates one layout and switches between a camera panel
 * and a clip content panel. The constructor wires the close, back and add-clip handlers and
 * registers the form with the clip service, which calls back through onRefresh. refresh reads the
 * service's syncing flag: while it is syncing only the camera panel shows; otherwise the content
 * panel shows and reloads its clip. setRootWindow passes one FormCloud down to both panels, so
 * call it before either panel needs the root window.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.AutoDismissPopup;
import cn.norvavio.clip.view.FormCloud;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clip.store.ClipRefreshable;

public class FormSystemClip extends FrameLayout implements ClipRefreshable {
	public SystemClipContent clipContent;
	private SystemClipCamera clipCamera;
	FormCloud formCloud;
	private View contentView;
	private ImageView closeButton;
	AutoDismissPopup systemClipHolder = null;	
	private ImageView backButton;

	public FormSystemClip(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with a null parent and then added, so the layout_* attributes on the XML root
		// are not applied against this FrameLayout.
		contentView = inflater.inflate(R.layout.form_system_clip, null);
		this.addView(contentView);
		contentView.findViewById(R.id.soft_icon_bar_layout).setOnTouchListener(new FormClipTouchListener(this));
		clipContent = (SystemClipContent) contentView.findViewById(R.id.form_system_clip_content);
		clipCamera = (SystemClipCamera) contentView.findViewById(R.id.form_system_clip_camera);
		closeButton = (ImageView) contentView.findViewById(R.id.close);
		closeButton.setOnClickListener(closeClickListener);
		backButton = (ImageView)contentView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(backClickListener);

		// Both panels share one add-clip listener, so the same handler runs whichever panel is
		// visible.
		clipContent.setAddClipClickListener(addClipClickListener);
		clipCamera.setAddClipClickListener(addClipClickListener);
        // The service holds this form from construction onward, so onRefresh can arrive before
        // setRootWindow has run.
        CloudConnection.getInstance().getClipService().addRefreshable(new FormRefreshTask(this));
	}

    public void refresh() {
    	CloudClipService manager = CloudConnection.getInstance().getClipService();
        // Syncing picks the panel. For example, isCameraClip true gives camera VISIBLE and content
        // GONE, and the content is not reloaded.
        boolean isCamera = manager.isCameraClip();
        clipCamera.setVisibility(isCamera ? VISIBLE : GONE);
        clipContent.setVisibility(!isCamera ? VISIBLE : GONE);
        if(!isCamera) {
            clipContent.refreshContent();
        }
    }

	public void setRootWindow(FormCloud formCloud) {
        this.formCloud= formCloud;
		clipContent.setRootWindow(this.formCloud);
		clipCamera.setRootWindow(this.formCloud);
	}

	public void showLimitPopup() {
		if (clipContent != null)
			clipContent.showLimitPopup();
	}

	public void showLoginPrompt() {
		if (clipContent != null)
			clipContent.showLoginPrompt();
	}

	/**
	 * Delegates with no null check, unlike the two popup methods above.
	 */
	public CloudItem getCurrentClip() {
		return clipContent.getCurrentClip();
	}

	public void dismissEditMenu() {
		clipContent.dismissEditMenu();
	}

	/**
	 * Field initialisers run before the constructor body, so these listeners are already non-null
	 * when the constructor attaches them.
	 */
	private OnClickListener closeClickListener = new ClipFormCloseListener(this);
	private OnClickListener backClickListener = new HistoryClickListener(this);
	
	private View.OnClickListener addClipClickListener = new AddClipClickListener(this);

	public void onRefresh() {
		// View.post queues the visibility task on this view's UI thread, whichever thread the
		// service calls from.
		this.post(new FormRefreshTask(this));		
	}
}
