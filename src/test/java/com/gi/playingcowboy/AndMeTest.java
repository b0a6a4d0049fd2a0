/*
 * Exercises the photo-with-a-pose screen reached from Playing: stepping through the pose
 * drawables, opening nothing without a camera, composing a taken photo with the pose and sharing
 * it, and interstitial pacing on leaving. Native graphics mode makes bitmaps really decode, draw
 * and read back pixel by pixel. The test plays the camera's part by writing the photo to the
 * output Uri of the request it finds, then returning the result.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gi.adslibrary.AdsLibBinding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndMeTest extends CowboyTestBase {

	/**
	 * The camera feature is set before launch so the app sees it from the start. With a camera,
	 * start() checks that CowboyAndMe was the screen started and runs it; without one, null is
	 * returned.
	 */
	private static CowboyAndMe open(boolean camera) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
		Playing playing = launch();
		playing.findViewById(R.id.btWanted).performClick();
		playing.findViewById(R.id.btAndme).performClick();
		return camera ? start(playing, CowboyAndMe.class).get() : null;
	}

	private static int pose(Activity andMe) {
		return shadowOf(((ImageView) andMe.findViewById(R.id.imagePose)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void posesStepBothWaysAndWrap() {
		CowboyAndMe andMe = open(true);
		// Poses wrap at both ends: Prev from pose1 gives pose10, and two Next clicks go from
		// pose10 to pose1 and then to pose2.
		assertEquals(R.drawable.pose1, pose(andMe));
		andMe.findViewById(R.id.buttonPrev).performClick();
		assertEquals(R.drawable.pose10, pose(andMe));
		andMe.findViewById(R.id.buttonNext).performClick();
		andMe.findViewById(R.id.buttonNext).performClick();
		assertEquals(R.drawable.pose2, pose(andMe));
	}

	@Test
	public void withoutACameraTheButtonOpensNothing() {
		assertNull(open(false));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void thePhotoComesComposedWithThePoseAndIsShared() throws Exception {
		CowboyAndMe andMe = open(true);
		andMe.findViewById(R.id.buttonCamera).performClick();
		Intent camera = shadowOf(andMe).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.WHITE);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// RESULT_OK with no data intent is expected to make CowboyAndMe read the written file and
		// start CowboySendMe, which start() verifies.
		shadowOf(andMe).receiveResult(camera, Activity.RESULT_OK, null);
		CowboySendMe sendMe = start(andMe, CowboySendMe.class).get();

		Bitmap shown = ((BitmapDrawable) ((ImageView) sendMe.findViewById(R.id.imageSendMe)).getDrawable()).getBitmap();
		// The green channel tells the two apart: under 40 rules out white, where green is 255, and
		// over 220 rules out the pose, so the corner must be left bare.
		assertTrue(Color.green(shown.getPixel(170, 200)) < 40); // pose1, red, over the photo
		assertTrue(Color.green(shown.getPixel(20, 20)) > 220);

		sendMe.findViewById(R.id.buttonShareSendMe).performClick();
		// The started intent wraps the share intent in EXTRA_INTENT, and its stream must be the
		// file Uri of the path CowboySendMe was given.
		Intent share = shadowOf(sendMe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		File picture = new File(sendMe.getIntent().getStringExtra("path"));
		assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
		sendMe.findViewById(R.id.buttonBackSendMe).performClick();
		assertTrue(sendMe.isFinishing());
	}

	@Test
	public void backShowsAnInterstitialOnlyWhenThePaceAllows() {
		CowboyAndMe andMe = open(true);
		andMe.findViewById(R.id.backButton).performClick();
		assertTrue(andMe.isFinishing());
		assertEquals(AdsLibBinding.InterstitialActivity.class.getName(),
				shadowOf(andMe).getNextStartedActivity().getComponent().getClassName());
		// Reopening runs only launch()'s short idle, too little looper time for the pacing to
		// allow a second interstitial.
		CowboyAndMe again = open(true);
		again.findViewById(R.id.backButton).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
