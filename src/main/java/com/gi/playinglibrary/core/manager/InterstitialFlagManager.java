package com.gi.playinglibrary.core.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Paces the interstitials across the screens: once one has been shown, none is shown again
 * until a pause has passed.
 */
public class InterstitialFlagManager {

	private static final long PAUSE_MILLIS = 60 * 1000;

	public static boolean canshowAds = true;

	public static void AdInterstitialShowed() {
		canshowAds = false;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				canshowAds = true;
			}
		}, PAUSE_MILLIS);
	}
}
