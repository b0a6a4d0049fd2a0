/*
 * Stand-in for the ads library's banner manager: the ad networks are not rebuilt here. It shows
 * a plain banner in the container when ads are enabled, and hides the container when not.
 */
package com.gi.adslibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdsManager {

	private static AdsManager instance;

	public static AdsManager shareAdsManager() {
		if (instance == null) {
			instance = new AdsManager();
		}
		return instance;
	}

	/**
	 * The default banner, an app's own picture, is shown instead of the plain one when given.
	 */
	public void configAds(Activity activity, ViewGroup container, boolean enabled, Integer defaultBanner) {
		container.removeAllViews();
		if (!enabled) {
			container.setVisibility(View.GONE);
			return;
		}
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.rgb(0xB3, 0xE5, 0xFC));
		if (defaultBanner != null) {
			banner.setBackgroundResource(defaultBanner);
		}
		banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
		container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setVisibility(View.VISIBLE);
	}

	public void configAds(Activity activity, View container, Boolean enabled) {
		configAds(activity, (ViewGroup) container, Boolean.TRUE.equals(enabled), null);
	}
}
