package com.gi.playinglibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.views.BasicView;

/**
 * A screen with the character. onCreate runs the hooks in order: configuration, analytics,
 * splash, temporary files, content view, UI elements, a UI reset where the mode is valid, the
 * character (placed in layoutCharacter), ads.
 */
public abstract class PlayingBaseActivity extends Activity {

	private static final String FIRST_ANIMATION = "Starting";
	private static final int FRAMES_PER_SECOND = 12;

	protected int layoutResId;
	protected FrameLayout layoutCharacter;
	protected BasicView character;

	protected String directoryName;
	protected boolean adsEnabled;
	protected boolean marketReferencesEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initConfigParams(savedInstanceState);
		initAnalyticsManagerParams();
		initSplashParams();
		initTempFilesParams();
		initContentView();
		setContentView(layoutResId);
		initUIElements();
		if (isValidUIMode()) {
			resetUI();
		}
		character = initCharacter(FIRST_ANIMATION, FRAMES_PER_SECOND, true, directoryName);
		layoutCharacter.addView(character);
		setAdsConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isValidUIMode()) {
			resetUI();
		}
		character.setListening(isTalkUIMode());
	}

	@Override
	protected void onPause() {
		super.onPause();
		character.setListening(false);
		character.getSoundManager().stop();
	}

	/**
	 * Reads the extras the screen is started with, and the app's debuggable flag.
	 */
	protected void initConfigParams(Bundle savedInstanceState) {
		Intent intent = getIntent();
		directoryName = intent.getStringExtra("directory_name");
		adsEnabled = intent.getBooleanExtra("Ads_enabled", true);
		marketReferencesEnabled = intent.getBooleanExtra("Market_reference_enabled", true);
		PlayingConstants.DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	public boolean isAndroidMarketReferencesEnabled() {
		return marketReferencesEnabled;
	}

	/**
	 * A banner of the app's own for the ads container; none by default.
	 */
	protected Integer getDefaultBanner() {
		return null;
	}

	protected void setAdsConfig() {
		AdsLibBinding.cacheInterstitial(this);
		setAdsBanner();
	}

	protected void setAdsBanner() {
		getAdmanager().configAds(this, (ViewGroup) getAdsLayoutContainer(), isAdsEnabled(),
				getDefaultBanner());
	}

	protected void setAdsInterstitial() {
		if (InterstitialFlagManager.canshowAds) {
			AdsLibBinding.showCachedInterstitial(this);
			AdsLibBinding.cacheInterstitial(this);
			InterstitialFlagManager.AdInterstitialShowed();
		}
	}

	protected AdsManager getAdmanager() {
		return AdsManager.shareAdsManager();
	}

	protected abstract void initAnalyticsManagerParams();

	protected abstract void initSplashParams();

	protected abstract void initTempFilesParams();

	// Sets layoutResId.
	protected abstract void initContentView();

	// Looks up the views; sets layoutCharacter.
	protected abstract void initUIElements();

	protected abstract void resetUI();

	public abstract void changeUI(int uiMode);

	// Whether the character listens and talks back on this screen.
	protected abstract Boolean isTalkUIMode();

	// Whether the UI may be reset now.
	protected abstract boolean isValidUIMode();

	protected abstract BasicView initCharacter(String firstAnimationName, int framesPerSecond,
			boolean useCache, String directoryName);

	protected abstract View getAdsLayoutContainer();

	protected abstract Integer getIdPurchaseButton();
}
