package com.gi.playinglibrary.core.constants;

import android.os.Environment;

import java.io.File;

/**
 * Constants shared by the library and the apps built on it.
 */
public class PlayingConstants {

	// Set by the activities from the app's debuggable flag.
	public static boolean DEBUG = false;

	// Where the character directory and the pictures the user makes are written.
	public static String BASE_EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	// The wanted poster that is shared.
	public static String PATH_ECARD = BASE_EXTERNAL_STORAGE_PATH + File.separator + "ecard.jpg";
}
