/*
 * Stand-in for the ads library's interstitials: the ad networks are not rebuilt here. A cached
 * interstitial is a plain dialog-styled screen, shown once; tapping it closes it.
 */
package com.gi.adslibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdsLibBinding {

	private static boolean cached;

	// The stand-in has no network configuration to load.
	public static void loadAdsConfig(Context context) {
	}

	public static void cacheInterstitial(Activity activity) {
		cached = true;
	}

	public static void showCachedInterstitial(Activity activity) {
		if (cached) {
			cached = false;
			activity.startActivity(new Intent(activity, InterstitialActivity.class));
		}
	}

	public static class InterstitialActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TextView ad = new TextView(this);
			ad.setText("Ad");
			ad.setTextSize(40);
			ad.setGravity(Gravity.CENTER);
			ad.setPadding(80, 80, 80, 80);
			ad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			setContentView(ad);
		}
	}
}
