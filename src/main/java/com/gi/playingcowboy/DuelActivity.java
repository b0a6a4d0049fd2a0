/*
 * Runs a duel screen. initCharacter builds the cowboy view and a MaquinaEstadosDuel state machine,
 * giving it one list of overlay views per state, the pistol views and the score texts. Touch and
 * click listeners move that machine between states. The continue button takes the win dialog back
 * to the start, and taps on the score overlay after a loss or an unarmed shot play again,
 * optionally sharing a screenshot first. The looping background music player is created on each
 * resume and released on each pause.
 */
package com.gi.playingcowboy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playingcowboy.Constants.Constants;
import com.gi.playingcowboy.Constants.ConstantsDuel;
import com.gi.playingcowboy.duelo.CowBoyBasicView;
import com.gi.playingcowboy.duelo.MaquinaEstadosDuel;
import com.gi.playingcowboy.duelo.ScoreTextView;
import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.DrawableManager;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DuelActivity extends PlayingBaseActivity {

	View frameLayoutGameOverDialog;
	FrameLayout frameLayoutDuel;
	private OnWinContinueListener onWinContinueListener;
	private OnShareWithFriendsListener onShareWithFriendListener;
	private OnPlayAgainListener onPlayAgainListener;
	MaquinaEstadosDuel maquinaEstadosDuel;
	/**
	 * A value of -1 marks the screen size as not yet read; getHeight and getWidth fill both on
	 * first use.
	 */
	private int height = -1;
	private int width = -1;
	MediaPlayer mpBackground;

	@Override
	protected void onResume() {
		super.onResume();
		// A new player is created on every resume because onPause stops and releases the previous one.
		this.mpBackground = MediaPlayer.create(this, R.raw.duelo_bgmusic);
		this.mpBackground.setLooping(true);
		this.mpBackground.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After this, the field holds a released player until the next onResume replaces it.
		this.mpBackground.stop();
		this.mpBackground.release();
	}

	@Override
	public void onBackPressed() {
        if (InterstitialFlagManager.canshowAds) {
            AdsLibBinding.showCachedInterstitial(this);
            AdsLibBinding.cacheInterstitial(this);
            InterstitialFlagManager.AdInterstitialShowed();
        }
		finish();
	}

	@Override
	protected void initAnalyticsManagerParams() {
	}

	@Override
	protected void initConfigParams(Bundle savedInstanceState) {
		super.initConfigParams(savedInstanceState);
		// Runs after the base configuration, so this assignment overrides any debug value it set.
		PlayingConstants.DEBUG = false;
	}

	@Override
	protected Boolean isTalkUIMode() {
		return false;
	}

	@Override
	protected boolean isValidUIMode() {
		return true;
	}

	@Override
	protected void initContentView() {
		// Only stores the layout id; nothing is inflated here.
		layoutResId = R.layout.duel;
	}

	@Override
	public void changeUI(int mode) {
	}

	@Override
	protected void initUIElements() {
		layoutCharacter = (FrameLayout) findViewById(R.id.FrameLayoutBasicViewDuel);
		frameLayoutDuel = (FrameLayout) findViewById(R.id.FrameLayoutDuel);
		frameLayoutGameOverDialog = findViewById(R.id.frameLayoutScore);
		// The score overlay's touch listener handles play again and share after a loss.
		frameLayoutGameOverDialog.setOnTouchListener(new OnTouchGameOverDialogListener());

		// Agregar el botón de continuar
		View winContinue = findViewById(R.id.imageViewContinueDuel);
		// The button also sits in the win-dialog view list, and its listener acts only in
		// STATE_WIN_DIALOG.
		winContinue.setOnClickListener(getWinContinueListener());

		View exit = findViewById(R.id.imageViewDuelExit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initSplashParams() {
	}

	@Override
	protected void initTempFilesParams() {
	}

	@Override
	protected void resetUI() {
		// Does nothing until initCharacter has built the machine.
		if (maquinaEstadosDuel != null) {
			maquinaEstadosDuel.changeState(MaquinaEstadosDuel.STATE_INIT);
		}
	}

	@Override
	protected BasicView initCharacter(String firstAnimationName, int maxFps, boolean optimizeImages,
			String directoryName) {
		// The firstAnimationName argument is not used; the duel always starts with
		// ConstantsDuel.ANIM_DUELO.
		CowBoyBasicView cowBoy = new CowBoyBasicView(this, null, ConstantsDuel.ANIM_DUELO, directoryName, maxFps,
				optimizeImages);

		View pistolaView = findViewById(R.id.imageViewPistola);
		View pistolaViewGroup = findViewById(R.id.linearPistola);

		// Configuramos la Maquina de Estados parametrizando los estados
		List<List<View>> listaDeLasView = createListaDeLasViews();
		// Wraps both the running score text and the final score text shown on the game-over
		// overlay.
		ScoreTextView scoreTextView = new ScoreTextView((TextView) findViewById(R.id.TextViewDuelScore),
				(TextView) findViewById(R.id.TextViewFinalScore));

		// The list order fixes the state numbers: list i holds the views of state i.
		this.maquinaEstadosDuel = new MaquinaEstadosDuel(listaDeLasView, pistolaView, pistolaViewGroup,
				cowBoy, scoreTextView);

		return cowBoy;
	}

	@Override
	protected void setAdsConfig() {
        // Caches an interstitial up front, so later showCachedInterstitial calls have one to show.
        AdsLibBinding.cacheInterstitial(this);
		setAdsBanner();
	}

	@Override
	protected void setAdsBanner() {
		ViewGroup layoutAds = (ViewGroup) findViewById(R.id.layoutAdsGroup);
		// Clears any earlier banner before configuring one, using the base class's ads-enabled
		// setting and its default banner.
		layoutAds.removeAllViews();
		layoutAds.setVisibility(View.VISIBLE);
		getAdmanager().configAds(this, layoutAds, super.isAdsEnabled(), getDefaultBanner());
	}

	@Override
	protected void setAdsInterstitial() {
        if (InterstitialFlagManager.canshowAds) {
            AdsLibBinding.showCachedInterstitial(this);
            AdsLibBinding.cacheInterstitial(this);
            InterstitialFlagManager.AdInterstitialShowed();
        }
	}

	@Override
	protected View getAdsLayoutContainer() {
		return findViewById(R.id.adsLayoutContainer);
	}

	@Override
	protected Integer getIdPurchaseButton() {
		// Returning null means this screen has no purchase button.
		return null;
	}

	@Override
	protected AdsManager getAdmanager() {
		return AdsManager.shareAdsManager();
	}

	private List<List<View>> createListaDeLasViews() {
		List<List<View>> listListViews = new ArrayList<List<View>>();

		// The same score overlay appears in both the loss list and the unarmed list, so both
		// states show it.
		View scoreView = findViewById(R.id.frameLayoutScore);

		List<View> listViewStateInit = new ArrayList<View>();
		View viewFirstFinger = findViewById(R.id.imageViewFinger);
		listViewStateInit.add(viewFirstFinger);

		List<View> listViewStateDuel = new ArrayList<View>();

		List<View> listViewStateWinDialog = new ArrayList<View>();
		View winImage = findViewById(R.id.imageViewGoodShoot);
		listViewStateWinDialog.add(winImage);
		View winContinue = findViewById(R.id.imageViewContinueDuel);
		listViewStateWinDialog.add(winContinue);

		List<View> listViewStateLooseDialog = new ArrayList<View>();
		listViewStateLooseDialog.add(scoreView);

		List<View> listViewStateShootUnarmed = new ArrayList<View>();
		View unarmedView = findViewById(R.id.imageViewUnarmed);
		listViewStateShootUnarmed.add(unarmedView);
		listViewStateShootUnarmed.add(scoreView);

		// El índice de cada lista es el estado de la máquina de estados
		listListViews.add(MaquinaEstadosDuel.STATE_INIT, listViewStateInit);
		// The duel itself has no overlay views, so its list stays empty.
		listListViews.add(MaquinaEstadosDuel.STATE_DUEL, listViewStateDuel);
		// List.add(index, element) throws IndexOutOfBoundsException when the index exceeds the
		// current size. These calls therefore work only if the state constants, taken in this
		// order, never skip past the list end.
		listListViews.add(MaquinaEstadosDuel.STATE_WIN_DIALOG, listViewStateWinDialog);
		listListViews.add(MaquinaEstadosDuel.STATE_LOOSE_DIALOG, listViewStateLooseDialog);
		listListViews.add(MaquinaEstadosDuel.STATE_SHOOT_UNARMED, listViewStateShootUnarmed);

		return listListViews;
	}

	private void loadHeightAndWidthScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the display size in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		height = dm.heightPixels;
		width = dm.widthPixels;
	}

	private class OnWinContinueListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ignores the button while it is in any other state.
			if (maquinaEstadosDuel.getState() == MaquinaEstadosDuel.STATE_WIN_DIALOG) {
				maquinaEstadosDuel.changeState(MaquinaEstadosDuel.STATE_INIT);
			}
		}
	}

	private class OnTouchGameOverDialogListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Taps are handled only while the overlay is visible and only on ACTION_DOWN.
			if (frameLayoutGameOverDialog.getVisibility() == View.VISIBLE) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					int state = maquinaEstadosDuel.getState();
					if (state == MaquinaEstadosDuel.STATE_LOOSE_DIALOG
							|| state == MaquinaEstadosDuel.STATE_SHOOT_UNARMED) {
						// Mitad inferior: derecha vuelve a jugar, izquierda comparte y vuelve a jugar
						if (event.getY() > v.getHeight() / 2) {
							// Both halves use integer division. For a 600x800 view, a tap at
							// x=400, y=500 passes y>400 and x>300, so it plays again. At x=200 it
							// shares and then plays again. At y=300 nothing happens.
							if (event.getX() > v.getWidth() / 2) {
								getPlayAgainListener().onClick(v);
							} else {
								getShareWithFriendListener().onClick(v);
								// Sharing runs first, so the screenshot is taken before the score
								// is reset.
								getPlayAgainListener().onClick(v);
							}
						}
					}
					break;
				}
			}

			// Returning false leaves the touch unconsumed.
			return false;
		}
	}

	public OnShareWithFriendsListener getShareWithFriendListener() {
		// Each listener is created lazily and reused on later calls.
		if (this.onShareWithFriendListener == null) {
			this.onShareWithFriendListener = new OnShareWithFriendsListener();
		}
		return this.onShareWithFriendListener;
	}

	public OnPlayAgainListener getPlayAgainListener() {
		if (this.onPlayAgainListener == null) {
			this.onPlayAgainListener = new OnPlayAgainListener();
		}
		return this.onPlayAgainListener;
	}

	public OnWinContinueListener getWinContinueListener() {
		if (this.onWinContinueListener == null) {
			this.onWinContinueListener = new OnWinContinueListener();
		}
		return this.onWinContinueListener;
	}

	private class OnPlayAgainListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Resets the score, the cowboy's level and the state, in that order.
			maquinaEstadosDuel.resetScore();
			((CowBoyBasicView) character).changeLevel(CowBoyBasicView.LEVEL_RESET);
			maquinaEstadosDuel.changeState(MaquinaEstadosDuel.STATE_INIT);
		}
	}

	private class OnShareWithFriendsListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				String appName = getResources().getString(R.string.app_name);
				String googlePlayReference = getResources().getString(R.string.download_it_in_google_play)
						+ "\n " + Constants.DIRECCION_MARKET;
				String textToShare = getResources().getString(R.string.text_share_with_friends);

				// The store link is appended only when market references are enabled.
				if (isAndroidMarketReferencesEnabled())
					textToShare += googlePlayReference;
				DrawableManager.saveAndShareBitmap(
						"CowBoy Share",
						appName,
						textToShare,
						PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + File.separator + "duelCowboy.jpg",
						getBitmapShare(), DuelActivity.this, false);

			} catch (Exception e) {
				// Any failure is only printed, and the share does not happen.
				e.printStackTrace();
			}
		}

		private Bitmap getBitmapShare() {

			// The bitmap is screen-sized at four bytes per pixel; a 720x1280 screen takes
			// 720*1280*4 = 3,686,400 bytes.
			Bitmap cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			FrameLayout frameLayoutGeneral = (FrameLayout) findViewById(R.id.FrameLayoutGenerico);
			View imageViewUnarmed = DuelActivity.this.findViewById(R.id.imageViewUnarmed);

			// Hides the character and the unarmed image so that the drawn snapshot leaves them
			// out; both are shown again right after drawing.
			DuelActivity.this.character.setVisibility(View.GONE);
			imageViewUnarmed.setVisibility(View.GONE);

			Canvas canvas = new Canvas(cachedBitmap);
			frameLayoutGeneral.draw(canvas);

			DuelActivity.this.character.setVisibility(View.VISIBLE);
			imageViewUnarmed.setVisibility(View.VISIBLE);

			return cachedBitmap;
		}
	}

	public int getHeight() {
		// Both sizes are read together, so one call loads them for getWidth as well.
		if (height == -1)
			loadHeightAndWidthScreen();
		return height;
	}

	public int getWidth() {
		if (width == -1)
			loadHeightAndWidthScreen();
		return width;
	}

}
