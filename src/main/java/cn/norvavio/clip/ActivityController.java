/*
 * Base activity that reports orientation changes to registered ProgressListener objects in two
 * steps, and records its own lifecycle with the ClipApp singleton. On a configuration change,
 * listeners get onProgress with the new orientation at once. After the next layout pass, a
 * one-shot global layout listener gives them onComplete with the same value. Creation and start
 * are recorded by class name in onCreate and onStart and cleared in onDestroy and onStop.
 */
package cn.norvavio.clip;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import java.util.Vector;

public class ActivityController extends Activity implements
		ViewTreeObserver.OnGlobalLayoutListener {
	protected int orientation;
	/**
	 * Vector's methods are synchronized, and addListener rejects null, so the dispatch loops need
	 * no null check.
	 */
	private Vector<ProgressListener> listeners = new Vector<ProgressListener>();

	private void dispatchOrientationChanged(int orientation) {
		for (ProgressListener listener : listeners) {
			listener.onProgress(orientation);
		}
	}

	private void dispatchLayoutChanged(int orientation) {
		for (ProgressListener listener : listeners) {
			listener.onComplete(orientation);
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
		orientation = newConfig.orientation;
		dispatchOrientationChanged(orientation);
		if (getWindow() != null) {
			// Removed again in onGlobalLayout, so onComplete follows the first layout pass after
			// the change rather than every later layout.
			getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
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
		if (getWindow() != null) {
			getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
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
