/*
 * Shared Robolectric setup for the cowboy tests. Before each test it fixes how long shadow media
 * players say their media lasts, sets the static interstitial flag and registers a provider under
 * the media-store authority. launch() reproduces a cold start from the launcher, and start() turns
 * the intent an activity recorded into a running controller after checking its class. The other
 * helpers advance the main looper, inject touches and read private fields by reflection.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.views.BasicView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** Starts the app as the launcher does; the host is told the media it plays lasts 2 s. */
@RunWith(RobolectricTestRunner.class)
public abstract class CowboyTestBase {

	@Before
	public void host() {
		// Every data source reports 2000 ms with no preparation delay, so prepare and looping
		// behave the same whatever file is set.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		InterstitialFlagManager.canshowAds = true;
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/**
	 * The host has no media provider: Android asks it to scan the file a camera writes to, and
	 * this one answers with the file's own Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Splash, then Playing out of its loading state. */
	static Playing launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		// idle(0) runs what Splash queued before its started intent is read. The 1000 ms that
		// follow are the time the tests rely on for Playing to be ready.
		idle(0);
		Playing playing = start(splash, Playing.class).get();
		idle(1000);
		return playing;
	}

	/** The activity that from started, running. */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		// Consumes the next intent recorded for from, so a different screen fails the test here
		// rather than building the wrong activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(View v, int action, float x, float y) {
		// The coordinates are in the view's own space, and dispatching directly to the view
		// bypasses the window.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static BasicView character(Activity activity) {
		return field(activity, "character");
	}

	static <T> T field(Object o, String name) {
		// T is inferred from what the caller expects, so a wrongly typed field fails only at the
		// cast.
		return ReflectionHelpers.getField(o, name);
	}
}
