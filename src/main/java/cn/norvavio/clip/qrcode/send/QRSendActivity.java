/*
 * Screen for sending clips. It builds the send view group and a SendPresenter, then passes picker
 * results, the back key and lifecycle events to the presenter. The presenter's session listeners
 * are attached only between onStart and onStop, so session callbacks reach the screen only while
 * it is visible.
 */
package cn.norvavio.clip.qrcode.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.clip.ActivityController;
import cn.norvavio.clip.qrcode.send.view.SendViewGroup;
import cn.norvavio.clip.view.filelist.ImagePicker;
import cn.norvavio.util.Logger;

public class QRSendActivity extends ActivityController {

	private static final String TAG = null;
	SendViewGroup viewGroup;
	SendPresenter presenter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request 1 returns a content Uri, which is copied to a temp file. Request 2 is a capture
		// whose file path ImagePicker remembers. Either way the transfer dialog is opened before
		// the background send starts.
		switch(requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String path = ImagePicker.saveUriToTempFile(data.getData(), this);
				if (null != path) {
					presenter.showFileDialog(path);
					presenter.sendFile(path);
				}
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String path = ImagePicker.getLastCapturedPath();
				if (null != path) {
					presenter.showFileDialog(path);
					presenter.sendFile(path);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The presenter consumes back while a sub-page is shown; otherwise the default behaviour
		// runs.
		if (!presenter.handleBack())
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		this.viewGroup = new SendViewGroup(this);
		setContentView(viewGroup);
		
		// Created after setContentView; its constructor opens the clip session and shows the main
		// page.
		this.presenter = new SendPresenter(viewGroup, this);
	}

	@Override
	protected void onStart() {
		Logger.info(TAG, "onStart");
		super.onStart();
		this.presenter.registerListeners();
	}

	@Override
	protected void onStop() {
		Logger.info(TAG, "onStop");
		super.onStop();
		this.presenter.unregisterListeners();
	}
}
