/*
 * Launches the system image picker or camera for an Activity and stages images in the temp
 * directory from ClipApp. lastCapturedFile is static and shared: captureImage and
 * saveUriToTempFile both overwrite it, and getLastCapturedPath reports whichever ran last. Results
 * arrive at the activity with request code 1 for picking and 2 for capture.
 */
package cn.norvavio.clip.view.filelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.norvavio.util.FileUtils;
import cn.norvavio.clip.ClipApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImagePicker {

	private static File lastCapturedFile;

	Activity activity;

	/**
	 * ClipApp's temp directory, read on each use as ClipApp resets it when the storage paths
	 * change.
	 */
	static File tempDirectory() {
		return new File(ClipApp.getInstance().tempDir);
	}

	public ImagePicker(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Copies the URI's content to a new timestamped png and returns its path, or null if the URI
	 * cannot be opened. lastCapturedFile is replaced even on failure.
	 */
	public static String saveUriToTempFile(Uri uri, Context context) {
		lastCapturedFile = new File(tempDirectory(), "tmp_pic_"
				+ System.currentTimeMillis() + ".png");
		try {
			InputStream input = context.getContentResolver().openInputStream(
					uri);
			FileUtils.copyStreamToFile(input,
					lastCapturedFile.getPath());
			return lastCapturedFile.getPath();
		} catch (FileNotFoundException e) {

		}
		return null;
	}

	public static String getLastCapturedPath() {
		return lastCapturedFile == null ? null : lastCapturedFile
				.getAbsolutePath();
	}

	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(Intent.createChooser(intent, null),
				1);
	}

	public void captureImage() {
		lastCapturedFile = new File(tempDirectory(), "tmp_pic_"
				+ System.currentTimeMillis() + ".png");
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes to the file given as "output", so the file exists only after a capture
		// succeeds.
		intent.putExtra("output", Uri.fromFile(lastCapturedFile));
		activity.startActivityForResult(Intent.createChooser(intent, null),
				2);
	}
}
