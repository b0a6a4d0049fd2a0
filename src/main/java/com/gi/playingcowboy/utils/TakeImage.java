/*
 * Shows a two-item chooser and starts the chosen source for a result in the calling activity. That
 * activity must handle CAMERA_PIC_REQUEST by reading fotoCamera and REQUEST_CODE_IMAGE by reading
 * the returned content URI.
 */
package com.gi.playingcowboy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.gi.playingcowboy.R;
import com.gi.playingcowboy.Constants.Constants;

import java.io.File;

/**
 * Lets the user choose where the picture comes from: the camera, which writes it to fotoCamera
 * (result CAMERA_PIC_REQUEST), or the gallery (result REQUEST_CODE_IMAGE).
 */
public class TakeImage {

	public static File fotoCamera = new File(Constants.BASE_EXTERNAL_STORAGE_PATH, "fotoCamera.jpg");

	public static void take(Context context) {
		// The cast fails unless the context is an Activity, since the result has to come back to
		// one.
		final Activity activity = (Activity) context;
		new AlertDialog.Builder(context).setTitle(R.string.take_image_title)
				.setItems(R.array.take_image_options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera; any other item opens the gallery picker.
						if (which == 0) {
							Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fotoCamera));
							activity.startActivityForResult(camera, Constants.CAMERA_PIC_REQUEST);
						} else {
							activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
									Constants.REQUEST_CODE_IMAGE);
						}
					}
				}).show();
	}
}
