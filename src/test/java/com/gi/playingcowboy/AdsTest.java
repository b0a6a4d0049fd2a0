/*
 * Checks the advertising around the cowboy's screens: the banner shows only when the extras enable
 * ads, and leaving a screen starts the interstitial activity only when the pacing allows. It also
 * checks that the premium dialog opens a store page and that the install-referrer broadcast is
 * saved to shared preferences. Pacing is counted in main-looper time, so both the order in which
 * screens are left and the idle time between them matter.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gi.adslibrary.AdsLibBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends CowboyTestBase {

	/**
	 * The ads flag travels inside a nested bundle, and setup() takes the screen through create,
	 * start and resume so its views can be looked up at once.
	 */
	private static ActivityController<WantedActivity> wanted(boolean ads) {
		Bundle extras = new Bundle();
		extras.putBoolean("Ads_enabled", ads);
		return Robolectric.buildActivity(WantedActivity.class, new Intent().putExtra("playing_extras", extras)).setup();
	}

	@Test
	public void theBannerShowsOnlyWhereAdsAreEnabled() {
		ViewGroup banner = launch().findViewById(R.id.adsLayoutContainer);
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
		View none = wanted(false).get().findViewById(R.id.adsLayoutContainer);
		assertEquals(View.GONE, none.getVisibility());
	}

	/**
	 * Pressing back and then pausing, stopping and destroying records anything started on leaving.
	 * The next started intent is consumed, so each call sees only new starts, and null means
	 * nothing was started.
	 */
	private static String leave(ActivityController<? extends Activity> screen) {
		screen.get().onBackPressed();
		screen.pause().stop().destroy();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void interstitialsArePacedAcrossScreens() {
		// After the first interstitial, a duel left at once shows none; the next duel shows one
		// only after a minute of looper time.
		launch();
		String interstitial = AdsLibBinding.InterstitialActivity.class.getName();
		assertEquals(interstitial, leave(wanted(true)));
		Intent duel = new Intent().putExtra("directory_name", ".TalkingCowboy");
		assertNull(leave(Robolectric.buildActivity(DuelActivity.class, duel).setup()));
		idle(60 * 1000);
		assertEquals(interstitial, leave(Robolectric.buildActivity(DuelActivity.class, duel).setup()));
	}

	@Test
	public void thePremiumButtonOpensThePremiumStorePage() {
		Playing playing = launch();
		playing.findViewById(R.id.btPurchase).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent store = shadowOf(playing).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.gi.playingcowboypremium"), store.getData());
	}

	@Test
	public void theInstallReferrerIsRecorded() {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend"));
		idle(0);
		assertEquals("utm_source=friend", app.getSharedPreferences("referrer", Context.MODE_PRIVATE).getString("referrer", null));
	}
}
