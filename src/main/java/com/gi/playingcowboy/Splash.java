/*
 * Configures the shared splash screen: loads the ad configuration before the base onCreate runs,
 * then returns fixed values telling the base which activity to open next, where to fetch remote
 * configuration, and which directory, expansion version, splash image, archive and plist to use.
 */
package com.gi.playingcowboy;

import android.os.Bundle;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingBaseSplash;

public class Splash extends PlayingBaseSplash {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the ad configuration is loaded before base splash setup
		// starts.
		AdsLibBinding.loadAdsConfig(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Class<?> getTalkingMainActivity() {

		// The activity the splash hands over to.
		return Playing.class;
	}


	@Override
	protected String getUrlConfigTalking() {

		return "http://cdn.example/Playing/Config/Cowboy/4.0/config_cowboy.json";
	}

	@Override
	protected String getMarketUrl() {

		return BuildConfig.URL_MARKET;
	}

	@Override
	protected boolean isVideoSplashEnabled() {

		return true;
	}

	@Override
	protected boolean getPushEnabled() {

		return true;
	}

	@Override
	protected boolean hasCompressedFiles() {

		return true;
	}

	@Override
	protected boolean hasExpansionApk() {

		return false;
	}

	@Override
	protected String getDirectoryName() {

		return BuildConfig.DIRECTORY_NAME;
	}

	@Override
	protected Integer getExtensionApkVersionCode() {

		return BuildConfig.EXPANSION_FILE_VERSION;
	}

	@Override
	protected int getSplashImageResId() {
		
		return R.drawable.player_00000;
	}

	@Override
	protected int get7ZipFileRawResId() {

		// Raw resource holding the 7-Zip archive; hasCompressedFiles returns true.
		return R.raw.maincomgiplayingcowboy;
	}

	@Override
	protected Integer getPlistResId() {

		return R.raw.plist;
	}
	
}
