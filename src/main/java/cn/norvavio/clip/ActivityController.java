package cn.norvavio.clip;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.Vector;

public class ActivityController extends Activity implements
		ViewTreeObserver.OnGlobalLayoutListener {
	protected int orientation;
	private Vector<ProgressListener> listeners = new Vector<ProgressListener>();

	private void dispatchOrientationChanged(int paramInt) {
		for (ProgressListener localProgressListener : listeners) {
			localProgressListener.onProgress(paramInt);
		}
	}

	private void dispatchLayoutChanged(int paramInt) {
		for (ProgressListener localProgressListener : listeners) {
			localProgressListener.onComplete(paramInt);
		}
	}

	public void addListener(ProgressListener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	public void removeListener(ProgressListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration localConfiguration = newConfig;
		orientation = localConfiguration.orientation;
		dispatchOrientationChanged(orientation);
		if (getWindow() != null) {
			Window localWindow = getWindow();
			View localView = localWindow.getDecorView();
			ViewTreeObserver localViewTreeObserver = localView
					.getViewTreeObserver();
			localViewTreeObserver.addOnGlobalLayoutListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ClipApp.getInstance().markCreated(getClass());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ClipApp.getInstance().unmarkCreated(getClass());
	}

	@Override
	public void onGlobalLayout() {
		dispatchLayoutChanged(this.orientation);
		Object localObject = getWindow();
		if (localObject != null) {
			Window localWindow = getWindow();
			View localView = localWindow.getDecorView();
			ViewTreeObserver localViewTreeObserver = localView
					.getViewTreeObserver();
			localViewTreeObserver.removeGlobalOnLayoutListener(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ClipApp.getInstance().markStarted(getClass());
	}

	@Override
	protected void onStop() {
		super.onStop();
		ClipApp.getInstance().unmarkStarted(getClass());
	}
}
