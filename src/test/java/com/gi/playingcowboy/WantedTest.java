/*
 * Tests the wanted-poster screen under Robolectric. openWanted reaches it through the two
 * photo-menu buttons. choose taps the image button, picks a dialog item and returns the intent
 * started for a result, which the tests answer with receiveResult. picture writes a PNG whose
 * width marks which image the poster loaded, and selectedWidth reads that width back. Further
 * tests cover dragging the picture, sharing the poster with or without the store link, and
 * toggling the photo menu.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gi.playingcowboy.Constants.Constants;
import com.gi.playingcowboy.utils.TakeImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class WantedTest extends CowboyTestBase {

	/** The poster, opened from the photo menu of the cowboy's screen. */
	private static WantedActivity openWanted() {
		Playing playing = launch();
		playing.findViewById(R.id.btWanted).performClick();
		// The first click shows the photo menu, as thePhotoMenuOpensAndCloses checks. The second
		// asks for the poster screen, which start then brings up.
		playing.findViewById(R.id.btWanted2).performClick();
		return start(playing, WantedActivity.class).get();
	}

	/** Chooses camera (0) or gallery (1) and returns what the chooser starts. */
	private static Intent choose(Activity wanted, int option) {
		wanted.findViewById(R.id.imageButtonCam).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		return shadowOf(wanted).getNextStartedActivityForResult().intent;
	}

	private static File picture(File file, int width) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The height is always 5 and only the width varies, so widths 7 and 9 tell the gallery
			// picture from the camera photo.
			Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static int selectedWidth(Activity wanted) {
		ImageView selected = wanted.findViewById(R.id.selectedImageDialog);
		return ((BitmapDrawable) selected.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aGalleryPictureOrACameraPhotoLandsOnThePoster() throws Exception {
		WantedActivity wanted = openWanted();
		Intent gallery = choose(wanted, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = picture(new File(Constants.BASE_EXTERNAL_STORAGE_PATH, "picked.png"), 7);
		shadowOf(wanted).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(7, selectedWidth(wanted));

		Intent camera = choose(wanted, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is told to write into TakeImage.fotoCamera. The test writes the photo there
		// itself and returns RESULT_OK with no data, so the poster has to load that file.
		assertEquals(Uri.fromFile(TakeImage.fotoCamera), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		picture(TakeImage.fotoCamera, 9);
		shadowOf(wanted).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(9, selectedWidth(wanted));
		// A camera photo is shown turned by 270 degrees.
		assertEquals(270f, wanted.findViewById(R.id.selectedImageDialog).getRotation(), 0);

		// A cancelled pick shows a toast and keeps the current bitmap rather than recycling it.
		shadowOf(wanted).receiveResult(choose(wanted, 1), Activity.RESULT_CANCELED, null);
		assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
		ImageView selected = wanted.findViewById(R.id.selectedImageDialog);
		assertFalse(((BitmapDrawable) selected.getDrawable()).getBitmap().isRecycled());

		gallery = choose(wanted, 1);
		shadowOf(wanted).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Loading from the gallery again resets the rotation from the camera's 270 back to 0.
		assertEquals(0f, selected.getRotation(), 0);
	}

	@Test
	public void thePictureIsDraggedIntoPlace() throws Exception {
		WantedActivity wanted = openWanted();
		Intent gallery = choose(wanted, 1);
		File picked = picture(new File(Constants.BASE_EXTERNAL_STORAGE_PATH, "picked.png"), 7);
		shadowOf(wanted).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		View selected = wanted.findViewById(R.id.selectedImageDialog);
		float x = selected.getX(), y = selected.getY();
		touch(selected, MotionEvent.ACTION_DOWN, 10, 10);
		touch(selected, MotionEvent.ACTION_MOVE, 30, 50);
		// Touching down at (10,10) and moving to (30,50) gives a delta of (20,40), and the view
		// moves by exactly that from its start.
		assertEquals(x + 20, selected.getX(), 0);
		assertEquals(y + 40, selected.getY(), 0);
	}

	@Test
	public void sendingSavesThePosterAndSharesItWithTheStoreLinkWhereAllowed() {
		WantedActivity wanted = openWanted();
		((EditText) wanted.findViewById(R.id.editTextDinero)).setText("5000");
		// Deleting the file first makes the length check prove that sending wrote it anew.
		new File(Constants.PATH_ECARD).delete();
		wanted.findViewById(R.id.imageButtonSend).performClick();
		assertTrue(new File(Constants.PATH_ECARD).length() > 0);
		assertTrue(sharedText(wanted).endsWith("details?id=com.gi.playingcowboy"));

		Bundle noMarket = new Bundle();
		noMarket.putBoolean("Market_reference_enabled", false);
		Intent intent = new Intent().putExtra("playing_extras", noMarket);
		// A playing_extras bundle with Market_reference_enabled set to false turns the store link
		// off.
		WantedActivity quiet = Robolectric.buildActivity(WantedActivity.class, intent).setup().get();
		quiet.findViewById(R.id.imageButtonSend).performClick();
		assertFalse(sharedText(quiet).contains("play.google.com"));

		// With no extras at all the link is still added, so a missing setting counts as enabled.
		WantedActivity bare = Robolectric.buildActivity(WantedActivity.class).setup().get();
		bare.findViewById(R.id.imageButtonSend).performClick();
		assertTrue(sharedText(bare).endsWith("details?id=com.gi.playingcowboy"));
	}

	private static String sharedText(Activity activity) {
		// Sending starts a chooser that wraps the share intent. Its stream must be the saved
		// poster file, and its text is returned for the link checks.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(Constants.PATH_ECARD)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void thePhotoMenuOpensAndCloses() {
		Playing playing = launch();
		View menu = playing.findViewById(R.id.layoutMenuPhotos);
		playing.findViewById(R.id.btWanted).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The same button closes the menu it opened.
		playing.findViewById(R.id.btWanted).performClick();
		assertEquals(View.GONE, menu.getVisibility());
	}
}
