/*
 * Runs the cowboy character screen, switching among a default view, a banjo panel and a harmonica
 * keyboard, and opening the poster, camera-photo and duel screens from its top-bar buttons.
 * changeUI is the one switch between modes: it first tears down the mode held in the inherited
 * lastUIMode, then sets up the requested mode, then records it, with 0 standing for the loading
 * state before any mode. initCharacter builds the CowBoyView, attaches a twelve-key harmonica
 * piano to its sound manager and calls initSynchronousMultitrack, which creates the Banjo with a
 * two-track player and loads the rhythm and banjo song lists. The banjo branches of changeUI
 * dereference banjo and ritmo, so they need initCharacter to have run first.
 */
package com.gi.playingcowboy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.playingcowboy.Constants.Constants;
import com.gi.playingcowboy.banjo.Banjo;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.PlayingBaseSplash;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.Song;
import com.gi.playinglibrary.core.listeners.OpenActivityListener;
import com.gi.playinglibrary.core.utils.AnimationFactory;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.ArrayList;
import java.util.List;

public class Playing extends PlayingActivity {
	
	/**
	 * Mode values compared with the inherited lastUIMode; changeUI also treats 0, declared nowhere
	 * here, as the loading state.
	 */
	public static final int UIMODE_DEFAULT = 1;
	public static final int UIMODE_BANJO = 2;
	public static final int UIMODE_ARMONICA = 3;
	/**
	 * Index of the rhythm background track, used both as a player id in listaPlayers and as the
	 * position in ritmo that is played when the banjo opens.
	 */
	private static final int FONDO_RITMO = 0;
	private LinearLayout layoutArmonica;
	private Banjo banjo;
	private Bundle bundle;
	/**
	 * True while layoutMenuPhotos is slid in; btWanted flips it on each click.
	 */
	private Boolean isShow;
	public static ImageView wantedDefault;
	public static ImageView imageSelected;
	private int plistResId;
	public List<Integer> listaPlayers;
	public List<ImageView> banjoButtonList;
	public static List<Point> listButtons;
	public static long keyWidth, keyHeight;
	public ImageButton duelButton;
	public ImageButton latas;
	/**
	 * Holds this activity so the anonymous listeners below can pass it as a context.
	 */
	private Playing playing;
	public List<Song> ritmo;
	public Dialog dialog;

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Ends the whole process after the base teardown, so no static field such as listButtons
		// or wantedDefault outlives this activity.
		System.exit(0);

	}

	@Override
	protected boolean showPurchaseButton() {
		return true;
	}

	@Override
	protected void initUIElements() {

		super.initUIElements();

		// The photo menu starts out hidden, so the first btWanted click slides it in.
		isShow = false;
		findViewById(R.id.btGuitarra).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeUI(UIMODE_BANJO);
					}
				});
		// Must be assigned before initCharacter passes it to createPiano, and every branch of
		// changeUI touches it.
		layoutArmonica = (LinearLayout) findViewById(R.id.layoutArmonica);
		findViewById(R.id.btArmonica).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeUI(UIMODE_ARMONICA);
					}
				});

		// Extras shared by the poster and camera-photo listeners; built once here, so they keep
		// the getAdsEnabled value read at this moment.
		bundle = new Bundle();
		bundle.putBoolean("Ads_enabled", getAdsEnabled());
		bundle.putBoolean("Market_reference_enabled", true);

		findViewById(R.id.btWanted).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShow) {
							AnimationFactory.startAnimation(
									findViewById(R.id.layoutMenuPhotos),
									AnimationFactory.SLIDE_OUT);
							isShow = false;
						} else {

							AnimationFactory.startAnimation(
									findViewById(R.id.layoutMenuPhotos),
									AnimationFactory.SLIDE_IN);
							isShow = true;
						}

					}
				});

		findViewById(R.id.btWanted2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new OpenActivityListener(Playing.this, WantedActivity.class,
								bundle).onClick(view);
					}
				});

		playing = this;
		PackageManager pm = playing.getPackageManager();
		// Only when all three camera features are missing is the button left without a click
		// listener; the one-second fade to 0.2 alpha stays visible afterwards because of
		// setFillAfter.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
				&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {

			final AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.2f);
			animation1.setDuration(1000);
			animation1.setFillAfter(true);
			findViewById(R.id.btAndme).startAnimation(animation1);
			findViewById(R.id.btAndme).setActivated(false);
		} else {

			findViewById(R.id.btAndme).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							new OpenActivityListener(playing, CowboyAndMe.class,
									bundle).onClick(view);
						}
					});

		}

		findViewById(R.id.ImageBtnDuelo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The duel screen gets its extras directly on the Intent rather than
						// through the shared bundle.
						Intent myIntent = new Intent(playing,
								DuelActivity.class);

						myIntent.putExtra("directory_name",
								getDirectoryName());
						myIntent.putExtra("Ads_enabled", getAdsEnabled());
						myIntent.putExtra("Market_reference_enabled", true);

						playing.startActivity(myIntent);
						// Leaving for the duel resets to default mode, which stops any instrument
						// sound through changeUI's teardown.
						changeUI(UIMODE_DEFAULT);
						lastUIMode = UIMODE_DEFAULT;

					}
				});

	}

	@Override
	protected void initSplashParams() {
		plistResId = R.raw.plist;
	}

	@Override
	protected void resetUI() {

		// Any reset returns to default mode, so an open banjo or harmonica is stopped and faded
		// out.
		changeUI(UIMODE_DEFAULT);
	}

	/**
	 * Inner, non-static class so it can call Playing.this.changeUI; both constructors hand
	 * R.drawable.player_00000 to BasicView.
	 */
	public class CowBoyView extends BasicView {

		public CowBoyView(Activity activity, Handler handler,
				String initialAnimationName, int maxFps, boolean useCache) {

			super(activity, handler, initialAnimationName, R.drawable.player_00000,
					maxFps, useCache);

		}

		public CowBoyView(Activity activity, Handler handler,
				String directoryName, String initialAnimationName, int maxFps,
				boolean useCache) {

			super(activity, handler, directoryName, initialAnimationName,
					R.drawable.player_00000, maxFps, useCache);

		}

		@Override
		protected String getNextAnimation(String lastAnimationName) {

			String animationName = super.getNextAnimation(lastAnimationName);

			// Returns to default mode when the intro goes from "Starting" to "Idle", and on any
			// transition while thereIsConnection reports false; the animation chosen by the base
			// is returned unchanged either way.
			if ((lastAnimationName.equals("Starting") && animationName
					.equals("Idle")) || !thereIsConnection(activity)) {

				// changeUI changes views, so it is posted to the UI thread; runOnUiThread runs it
				// at once if already there.
				Playing.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Playing.this.changeUI(UIMODE_DEFAULT);

					}

				});
			}

			return animationName;
		}

	}

	@Override
	protected BasicView initCharacter(String animationName, int framesPerSecond,
			boolean useCache, String directoryName) {

		BasicView cowBoy = new CowBoyView(this, new Handler(), directoryName,
				animationName, framesPerSecond, useCache);

		// With the value returned below, the threshold passed here is 20000.
		cowBoy.setMinAutoRecordAmplitude(getMinAutoRecordAmplitude()
				.intValue());

		SoundManagerBase sm = cowBoy.getSoundManager();
		// The twelve keys from getPianoButtonList, in their list order, become the harmonica piano
		// inside layoutArmonica.
		sm.createPiano(Constants.PIANO_NAME, layoutArmonica, getPianoButtonList(), null, 3,
				Constants.PIANO_MODE_STANDARD);

		// Sets banjo, listaPlayers and ritmo; banjo mode cannot be entered before this has run.
		initSynchronousMultitrack(sm, cowBoy);

		return cowBoy;
	}

	@Override
	public void changeUI(int uiMode) {

		// Choosing the current mode again changes nothing beyond the reassignment at the end.
		if (lastUIMode != uiMode) {

			// Tear down the old mode. Example banjo to harmonica: reset banjo keys, show the "out"
			// banjo icon, stop sound, disable and fade out layoutBanjo; the second switch then
			// plays ANIM_BANJO_OUT_ARMONICA_IN and fades the harmonica in.
			switch (lastUIMode) {
			// 0 is the loading state that precedes the first real mode.
			case 0:

				// Leaving the loading state
				showButtonsLoading();

				break;
			case UIMODE_DEFAULT:

				((ImageView) findViewById(R.id.imageButtonGrabar))
						.setImageResource(R.drawable.top_boton_grabar_out);

				break;

			case UIMODE_BANJO:

				banjo.resetButtons();

				((ImageView) findViewById(R.id.btGuitarra))
						.setImageResource(R.drawable.top_boton_banjo_out);

				character.getSoundManager().stop();

				enableView(findViewById(R.id.layoutBanjo), false);
				AnimationFactory.startAnimation(findViewById(R.id.layoutBanjo),
						AnimationFactory.FADE_OUT);
				break;

			case UIMODE_ARMONICA:
				((ImageView) findViewById(R.id.btArmonica))
						.setImageResource(R.drawable.top_boton_armonica_out);

				character.getSoundManager().stop();

				enableView(layoutArmonica, false);
				AnimationFactory.startAnimation(layoutArmonica,
						AnimationFactory.FADE_OUT);
				break;

			default:
				break;
			}

			switch (uiMode) {
			case UIMODE_DEFAULT:

				// If we aren't loading, show cortinilla (this does not happen
				// at the first time)
				if (lastUIMode != 0) {

					mostrarCortinilla();
				}

				layoutArmonica.setVisibility(View.GONE);
				findViewById(R.id.layoutBanjo).setVisibility(View.GONE);

				((ImageView) findViewById(R.id.imageButtonGrabar))
						.setImageResource(R.drawable.top_boton_grabar_in);

				// lastUIMode still holds the previous mode here, because it is only updated after
				// both switches.
				if (lastUIMode == UIMODE_BANJO) {

					character.playAnimation(Constants.ANIM_BANJO_OUT);

					AnimationFactory.startAnimation(
							findViewById(R.id.layoutBanjo),
							AnimationFactory.FADE_OUT);

				} else if (lastUIMode == UIMODE_ARMONICA) {
					character.playAnimation(Constants.ANIM_ARMONICA_OUT);
					AnimationFactory.startAnimation(layoutArmonica,
							AnimationFactory.FADE_OUT);
				}

				break;

			case UIMODE_BANJO:

				mostrarCortinilla();

				((ImageView) findViewById(R.id.btGuitarra))
						.setImageResource(R.drawable.top_boton_banjo_in);

				// Starts the first rhythm song on track FONDO_RITMO, so ritmo must hold at least
				// one song.
				banjo.changePlayerSongAndPlay(FONDO_RITMO, ritmo
						.get(FONDO_RITMO).getSongPath());

				// Coming straight from the harmonica uses a combined transition animation instead
				// of the plain banjo entry.
				if (lastUIMode == UIMODE_ARMONICA) {
					character.playAnimation(Constants.ANIM_ARMONICA_OUT_BANJO_IN);
				} else {
					character.playAnimation(Constants.ANIM_BANJO_IN);

				}

				enableView(findViewById(R.id.layoutBanjo), true);
				AnimationFactory.startAnimation(findViewById(R.id.layoutBanjo),
						AnimationFactory.FADE_IN);
				findViewById(R.id.layoutBanjo).invalidate();
				layoutArmonica.setVisibility(View.GONE);

				break;

			case UIMODE_ARMONICA:
				mostrarCortinilla();

				((ImageView) findViewById(R.id.btArmonica))
						.setImageResource(R.drawable.top_boton_armonica_in);

				if (lastUIMode == UIMODE_BANJO) {
					character.playAnimation(Constants.ANIM_BANJO_OUT_ARMONICA_IN);
				} else {
					character.playAnimation(Constants.ANIM_ARMONICA_IN);
				}

				enableView(layoutArmonica, true);
				AnimationFactory.startAnimation(layoutArmonica,
						AnimationFactory.FADE_IN);
				layoutArmonica.invalidate();

				break;

			default:
				break;
			}
		}

		// Stored even when the mode did not change, and only after both switches have read the old
		// value.
		lastUIMode = uiMode;
	}

	@Override
	protected String getMarketUrl() {
		return BuildConfig.URL_MARKET;
	}

	@Override
	protected String getMarketUrlPremium() {
		return BuildConfig.URL_MARKET_PREMIUM;
	}

	/**
	 * These overrides feed fixed configuration values to the base activity.
	 */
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
	protected boolean hasWakeLockEnabled() {

		return false;
	}

	@Override
	protected Integer getMinAutoRecordAmplitude() {

		return 20000;

	}

	@Override
	protected String getWebTabUrl() {

		return null;
	}

	@Override
	protected Integer getDefaultDataFcID() {

		return null;
	}

	@Override
	protected boolean hasTapTapKidTab() {

		return false;
	}

	@Override
	protected boolean hasTalkingToysTab() {

		return false;
	}

	@Override
	protected boolean getMarketReferencesEnabled() {

		return true;
	}

	@Override
	protected boolean getAdsEnabled() {

		return true;
	}

	@Override
	protected Integer getResIdImagePremium() {

		return R.drawable.billing_img_cow_boy;

	}

	@Override
	protected PlayingBaseSplash.Store getStore() {

		return PlayingBaseSplash.Store.Google;
	}

	/**
	 * Key order follows list order, ibArmonica1 to ibArmonica12, twelve entries; the last six ids
	 * are written with two digits.
	 */
	private List<ImageView> getPianoButtonList() {

		List<ImageView> buttonList = new ArrayList<ImageView>();

		buttonList.add((ImageView) findViewById(R.id.ibArmonica1));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica2));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica3));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica4));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica5));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica6));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica07));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica08));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica09));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica10));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica11));
		buttonList.add((ImageView) findViewById(R.id.ibArmonica12));

		return buttonList;
	}

	private void initSynchronousMultitrack(SoundManagerBase sm,
			BasicView character) {

		listaPlayers = new ArrayList<Integer>();

		// The banjo keys live in layoutTeclasSuperiores and drive the given character.
		banjo = new Banjo(((ViewGroup) findViewById(R.id.layoutTeclasSuperiores)),
				character);
		// Track order is rhythm first, then Banjo.BANJO; the synchronous multitrack is built from
		// this list, with resources taken from expansion files.
		listaPlayers.add(FONDO_RITMO);
		listaPlayers.add(Banjo.BANJO);

		banjo.setMultiTrackManager(sm.createSynchronousMultiTrack(
				listaPlayers, AnimationConfig.LocationResources.In_expansion_files));
		// Both lists come from the PlayingData sound map by key; ritmo is later indexed by
		// FONDO_RITMO.
		ritmo = PlayingData.getMapSounds().get(Constants.RITMO);
		banjo.setBanjoList(PlayingData.getMapSounds().get(Constants.BANJO));
	}

}
