/*
 * Shows the splash image, then on the UI thread does the loading work. When hasCompressedFiles is
 * true it extracts the subclass's 7z raw resource into BASE_EXTERNAL_STORAGE_PATH under
 * getDirectoryName(). It then fills PlayingData from the plist resource and starts the talking
 * activity before finishing itself. Any failure while unpacking or parsing is rethrown as a
 * RuntimeException, so the app stops rather than opening the next screen.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: shows the splash image, unpacks the character archive into its directory under
 * the external storage, loads the character's plist, then opens the talking screen.
 */
public abstract class PlayingBaseSplash extends Activity {

	public enum Store {
		Google
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageResource(getSplashImageResId());
		setContentView(image);
		// Runs once the window is attached, so the image is up while the character loads.
		image.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (hasCompressedFiles()) {
						unpack();
					}
					InputStream plist = getResources().openRawResource(getPlistResId());
					try {
						PlayingData.load(plist);
					} finally {
						plist.close();
					}
				} catch (Exception e) {
					throw new RuntimeException("Cannot load the character", e);
				}
				// Reached only if unpacking and loading both succeeded.
				startActivity(new Intent(PlayingBaseSplash.this, getTalkingMainActivity()));
				// Finishing removes the splash from the back stack, so back from the talking
				// screen does not return to it.
				finish();
			}
		});
	}

	private void unpack() throws IOException {
		File directory = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, getDirectoryName());
		InputStream raw = getResources().openRawResource(get7ZipFileRawResId());
		byte[] data;
		try {
			// SevenZFile needs a seekable channel and the raw resource stream is read once, so the
			// whole archive is buffered in memory; its size bounds the memory used.
			data = IOUtils.toByteArray(raw);
		} finally {
			raw.close();
		}
		SevenZFile archive = SevenZFile.builder()
				.setSeekableByteChannel(new SeekableInMemoryByteChannel(data)).get();
		try {
			SevenZArchiveEntry entry;
			while ((entry = archive.getNextEntry()) != null) {
				// A file of the same name already in the directory is overwritten, so a rerun
				// rewrites every entry.
				File file = new File(directory, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent directories are created here because a file entry can come before, or
				// without, its directory entry.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					IOUtils.copy(archive.getInputStream(entry), out);
				} finally {
					out.close();
				}
			}
		} finally {
			archive.close();
		}
	}

	protected abstract Class<?> getTalkingMainActivity();

	protected abstract String getDirectoryName();

	protected abstract boolean hasCompressedFiles();

	protected abstract int getSplashImageResId();

	protected abstract int get7ZipFileRawResId();

	protected abstract Integer getPlistResId();

	protected abstract String getUrlConfigTalking();

	protected abstract String getMarketUrl();

	protected abstract boolean isVideoSplashEnabled();

	protected abstract boolean getPushEnabled();

	protected abstract boolean hasExpansionApk();

	protected abstract Integer getExtensionApkVersionCode();
}
