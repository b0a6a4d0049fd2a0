/*
 * Cycles through the subclass's pose drawables with wrapping prev and next buttons, and starts the
 * camera app to write a photo to andme_photo.jpg. On a successful result it draws the current pose
 * stretched over the whole photo, saves the result as andme.jpg through DrawableManager, and opens
 * the subclass's send screen with that path. poseIndex is shared between the buttons and the
 * result handler, so the pose composed is the one showing when the result arrives.
 */
package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.constants.PlayingConstants;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A photo with the character: the user steps through the poses, takes a photo with the camera
 * app, and gets it with the pose drawn over it on the send screen, which receives the picture's
 * path as the extra "path".
 */
public abstract class AndMe extends Activity {

	/**
	 * The only request code that onActivityResult acts on.
	 */
	private static final int CAMERA_REQUEST = 0;

	private List<Integer> poses;
	private int poseIndex;
	private ImageView poseView;
	/**
	 * The camera app writes here through EXTRA_OUTPUT, and onActivityResult reads the photo back
	 * from the same path.
	 */
	private final File photo = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "andme_photo.jpg");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.andme);
		// The list must hold at least one pose, because showPose takes the index modulo the size,
		// which divides by zero on an empty list.
		poses = getDrawableList();
		poseView = (ImageView) findViewById(R.id.imagePose);
		((ImageButton) findViewById(R.id.backButton)).setImageResource(getButtonBackResource());

		ImageButton prev = (ImageButton) findViewById(R.id.buttonPrev);
		prev.setImageResource(getButtonPrevResource());
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPose(poseIndex - 1);
			}
		});
		ImageButton next = (ImageButton) findViewById(R.id.buttonNext);
		next.setImageResource(getButtonNextResource());
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPose(poseIndex + 1);
			}
		});
		ImageButton camera = (ImageButton) findViewById(R.id.buttonCamera);
		camera.setImageResource(getButtonCameraResource());
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});

		// Anything not landscape, including an undefined orientation, counts as portrait.
		boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		findViewById(R.id.layoutButtonsAndMe).setBackgroundResource(
				portrait ? getBackgroundButtons() : getBackgroundButtonsLand());
		showPose(0);
	}

	// Past either end, the poses start again from the other.
	private void showPose(int index) {
		// Adding the size first keeps the result non-negative: with 4 poses, prev at 0 gives (-1 +
		// 4) % 4 = 3, and next at 3 gives (4 + 4) % 4 = 0.
		poseIndex = (index + poses.size()) % poses.size();
		poseView.setImageResource(poses.get(poseIndex));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled captures and other request codes leave the screen as it is.
		if (requestCode != CAMERA_REQUEST || resultCode != RESULT_OK) {
			return;
		}
		Bitmap taken = BitmapFactory.decodeFile(photo.getPath());
		// decodeFile returns null when the photo is missing or unreadable, and then nothing is
		// composed.
		if (taken == null) {
			return;
		}
		// A decoded bitmap may be immutable, so the pose is drawn into a mutable ARGB copy.
		Bitmap composed = taken.copy(Bitmap.Config.ARGB_8888, true);
		Drawable pose = getResources().getDrawable(poses.get(poseIndex));
		// The pose is stretched to the photo's full size, whatever its own aspect ratio.
		pose.setBounds(0, 0, composed.getWidth(), composed.getHeight());
		pose.draw(new Canvas(composed));

		File picture = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "andme.jpg");
		try {
			DrawableManager.saveBitmap(composed, picture);
		} catch (IOException e) {
			Log.e("AndMe", "Cannot save " + picture, e);
			// On a save failure the send screen is not opened.
			return;
		}
		Intent intent = new Intent(this, getSendMeClass());
		intent.putExtra("path", picture.getPath());
		startActivity(intent);
	}

	protected abstract Class<?> getSendMeClass();

	protected abstract List<Integer> getDrawableList();

	// Leaving the screen: where the app shows its interstitial.
	protected abstract void setAdsAndMeBack();

	protected abstract int getButtonCameraResource();

	protected abstract int getButtonBackResource();

	protected abstract int getButtonPrevResource();

	protected abstract int getButtonNextResource();

	protected abstract int getBackgroundButtons();

	protected abstract int getBackgroundButtonsLand();
}
