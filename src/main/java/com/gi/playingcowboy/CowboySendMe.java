/*
 * Shows the picture whose file path arrives as the "path" extra, decoded straight from disk. One
 * button hands the same file to DrawableManager.shareFile, with the app's short name as both
 * subject and chooser title, and the other button closes the screen.
 */
package com.gi.playingcowboy;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gi.playinglibrary.core.utils.DrawableManager;

import java.io.File;

/**
 * Shows the photo taken with the cowboy, whose path comes as the extra "path", and shares it.
 */
public class CowboySendMe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendme);
		// A missing extra leaves the path null and new File throws, so every caller must set
		// "path".
		final File picture = new File(getIntent().getStringExtra("path"));
		((ImageView) findViewById(R.id.imageSendMe)).setImageBitmap(BitmapFactory.decodeFile(picture
				.getPath()));

		findViewById(R.id.buttonShareSendMe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawableManager.shareFile(getString(R.string.app_name_short),
						getString(R.string.app_name_short), getString(R.string.text_share_andme),
						picture, CowboySendMe.this);
			}
		});
		findViewById(R.id.buttonBackSendMe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
