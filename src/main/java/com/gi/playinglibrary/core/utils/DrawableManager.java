package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the pictures the user makes and shares them.
 */
public class DrawableManager {

	/**
	 * Writes the bitmap to path as a JPEG (shown in the gallery when addToGallery), then offers
	 * it with the subject and text in a share chooser titled title.
	 */
	public static void saveAndShareBitmap(String subject, String title, String text, String path,
			Bitmap bitmap, Activity activity, boolean addToGallery) throws IOException {
		File file = new File(path);
		saveBitmap(bitmap, file);
		if (addToGallery) {
			MediaScannerConnection.scanFile(activity, new String[] { path }, null, null);
		}
		shareFile(subject, title, text, file, activity);
	}

	public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	public static void shareFile(String subject, String title, String text, File file,
			Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		share.putExtra(Intent.EXTRA_TEXT, text);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(share, title));
	}
}
