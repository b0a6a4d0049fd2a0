/*
 * Fills in PlayingBaseActivity's hooks for the talking screen. The configuration comes from the
 * subclass rather than the intent extras, the layout is R.layout.playing, and initUIElements sets
 * layoutCharacter before the base class adds the character to it. Because lastUIMode starts at 0,
 * isValidUIMode stays false, and onCreate and onResume skip resetUI, until another mode is set.
 * Leaving by back first asks for an interstitial, which InterstitialFlagManager's flag may hold
 * back.
 */
package com.gi.playinglibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gi.playinglibrary.core.utils.AnimationFactory;

/**
 * The talking screen: the character, the top buttons that the subclass wires, the talk button,
 * the premium offer, the curtain between modes. lastUIMode 0 is the loading state.
 */
public abstract class PlayingActivity extends PlayingBaseActivity {

	protected int lastUIMode = 0;

	@Override
	protected void initConfigParams(Bundle savedInstanceState) {
		// The base reads the intent extras and the debuggable flag; the three values it read are
		// then overwritten with the subclass's answers.
		super.initConfigParams(savedInstanceState);
		directoryName = getDirectoryName();
		adsEnabled = getAdsEnabled();
		marketReferencesEnabled = getMarketReferencesEnabled();
	}

	@Override
	protected void initAnalyticsManagerParams() {
	}

	@Override
	protected void initTempFilesParams() {
	}

	@Override
	protected void initContentView() {
		layoutResId = R.layout.playing;
	}

	@Override
	protected void initUIElements() {
		// Must be set here, because the base class adds the character to layoutCharacter right
		// after this hook and would throw on null.
		layoutCharacter = (FrameLayout) findViewById(R.id.layoutCharacter);
		findViewById(R.id.imageButtonGrabar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record button resets the UI without the isValidUIMode check that onCreate
				// and onResume make.
				resetUI();
			}
		});
		// The purchase button keeps the visibility the layout gives it unless the subclass asks
		// for it; then it is shown and opens the premium offer.
		if (showPurchaseButton()) {
			View purchase = findViewById(getIdPurchaseButton());
			purchase.setVisibility(View.VISIBLE);
			purchase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offerPremium();
				}
			});
		}
	}

	// The premium app's picture, and a button that opens its store page.
	private void offerPremium() {
		ImageView image = new ImageView(this);
		image.setImageResource(getResIdImagePremium());
		new AlertDialog.Builder(this).setView(image)
				.setPositiveButton(R.string.premium_get, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If no installed app can view this URI, startActivity throws.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrlPremium())));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected Boolean isTalkUIMode() {
		return true;
	}

	@Override
	protected boolean isValidUIMode() {
		return lastUIMode != 0;
	}

	@Override
	protected View getAdsLayoutContainer() {
		return findViewById(R.id.adsLayoutContainer);
	}

	@Override
	protected Integer getIdPurchaseButton() {
		return R.id.btPurchase;
	}

	@Override
	public void onBackPressed() {
		// The interstitial is requested before super finishes the activity.
		setAdsInterstitial();
		super.onBackPressed();
	}

	// Ends the loading state: the spinner goes, the buttons come.
	protected void showButtonsLoading() {
		findViewById(R.id.progressLoading).setVisibility(View.GONE);
		// SLIDE_IN makes the button bar VISIBLE, then slides it down from one of its own heights
		// above to its place.
		AnimationFactory.startAnimation(findViewById(R.id.layoutButtons),
				AnimationFactory.SLIDE_IN);
	}

	// A short curtain over the character while it changes mode.
	protected void mostrarCortinilla() {
		// FADE_OUT marks the curtain GONE at once; it stays drawn only for the 300 ms fade.
		AnimationFactory.startAnimation(findViewById(R.id.cortinilla),
				AnimationFactory.FADE_OUT);
	}

	// Enables or disables the view and everything in it.
	protected void enableView(View view, boolean enabled) {
		view.setEnabled(enabled);
		// Recurses depth-first, so every descendant, not only the direct children, gets the same
		// state.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				enableView(group.getChildAt(i), enabled);
			}
		}
	}

	protected abstract boolean showPurchaseButton();

	protected abstract Integer getResIdImagePremium();

	protected abstract String getMarketUrl();

	protected abstract String getMarketUrlPremium();

	protected abstract String getDirectoryName();

	protected abstract boolean getAdsEnabled();

	protected abstract boolean getMarketReferencesEnabled();

	protected abstract Integer getMinAutoRecordAmplitude();

	protected abstract boolean getPushEnabled();

	protected abstract boolean hasCompressedFiles();

	protected abstract boolean hasExpansionApk();

	protected abstract boolean hasWakeLockEnabled();

	protected abstract String getWebTabUrl();

	protected abstract Integer getDefaultDataFcID();

	protected abstract boolean hasTapTapKidTab();

	protected abstract boolean hasTalkingToysTab();

	protected abstract PlayingBaseSplash.Store getStore();
}
