/*
 * Lets the user make a "wanted" poster: a gallery pick or camera photo is shown in
 * selectedImageDialog over the poster background, text goes into editText, and the send button
 * snapshots FrameLayoutWanted and saves and shares it with a message. TakeImage starts the picture
 * request and onActivityResult decodes the result into bitmap, recycling the one it replaces. Ad
 * and market-link flags come from a "playing_extras" bundle nested in the Intent extras. Leaving
 * the screen may show a cached interstitial ad.
 */
package com.gi.playingcowboy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playingcowboy.Constants.Constants;
import com.gi.playingcowboy.listener.OntouchImageSelected;
import com.gi.playingcowboy.utils.TakeImage;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.DrawableManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class WantedActivity extends Activity {
	private FrameLayout frameLayoutWanted;
	private ImageButton camButton;
	private ImageButton writeButton;
	private ImageButton sendButton;
	private ImageButton exitButton;
	private Bitmap bitmap;
	private Context context;
	private Activity activity;
	/**
	 * Static, so they are shared across instances and reassigned on each onCreate and
	 * onActivityResult.
	 */
	public static ImageView wantedDefault;
	public static ImageView imageSelected;
	private EditText editText;
	private boolean androidMarketReferencesEnabled;

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialogwanted);
		context = this;
		activity = this;
		
		// Missing extras give null, which counts as enabled; only an explicit false turns market
		// links off.
		androidMarketReferencesEnabled = !Boolean.FALSE.equals(getAndroidMarketReferencesEnabled());
		
		frameLayoutWanted = (FrameLayout) findViewById(R.id.FrameLayoutWanted);
		wantedDefault = (ImageView) findViewById(R.id.imageViewFondo);
		editText = (EditText) findViewById(R.id.editTextDinero);

		// getAdsEnabled can return null here when the Intent carries no nested extras.
		AdsManager.shareAdsManager().configAds(this, findViewById(R.id.adsLayoutContainer), getAdsEnabled());

		exitButton = (ImageButton) findViewById(R.id.imageButtonExit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				activity.finish();
			}
		});

		camButton = (ImageButton) findViewById(R.id.imageButtonCam);
		camButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen or taken picture comes back through onActivityResult.
				TakeImage.take(context);
			}
		});

		writeButton = (ImageButton) findViewById(R.id.imageButtonWrite);
		writeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				editText.setSelected(true);

			}
		});

		sendButton = (ImageButton) findViewById(R.id.imageButtonSend);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Controls and the cursor are hidden first, so the drawing-cache snapshot holds
				// only the poster, picture and text.
				frameLayoutWanted.setDrawingCacheEnabled(true);

				try {
					exitButton.setVisibility(View.INVISIBLE);

					if (camButton != null) {
						camButton.setVisibility(View.INVISIBLE);
					}
					writeButton.setVisibility(View.INVISIBLE);
					sendButton.setVisibility(View.INVISIBLE);
					editText.setCursorVisible(false);

					String pathRecord = Constants.PATH_ECARD;

					Bitmap ecard = frameLayoutWanted.getDrawingCache();

					String message = getString(R.string.tell_a_friend);
					
					if (androidMarketReferencesEnabled) {

						// Example: the message becomes the tell_a_friend text, a newline, then
						// Constants.DIRECCION_MARKET.
						message += "\n" + Constants.DIRECCION_MARKET;
					}
					
					DrawableManager.saveAndShareBitmap(
							getString(R.string.app_name_short), getString(R.string.app_name_short), message,
							pathRecord, ecard, activity, true);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Restoring runs after the catch, so the controls come back even when saving or
				// sharing throws.
				exitButton.setVisibility(View.VISIBLE);

				if (camButton != null) {
					camButton.setVisibility(View.VISIBLE);
				}

				writeButton.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				editText.setCursorVisible(true);
			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	protected void onDestroy() {
		
		// Only while the flag allows: show the cached interstitial, cache the next one, then
		// record that one was shown.
		if (InterstitialFlagManager.canshowAds) {
			AdsLibBinding.showCachedInterstitial(this);
			AdsLibBinding.cacheInterstitial(this);
			InterstitialFlagManager.AdInterstitialShowed();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Looked up again on every result, including cancelled ones.
		imageSelected = (ImageView) findViewById(R.id.selectedImageDialog);

		// The shown picture is recycled only when a new one replaces it.
		if (bitmap != null && resultCode == RESULT_OK) {
			bitmap.recycle();
		}

		// REQUEST_CODE_IMAGE returns a content Uri in the result Intent. CAMERA_PIC_REQUEST means
		// the picture was written to TakeImage.fotoCamera.
		if (requestCode == Constants.REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {

			wantedDefault
					.setBackgroundResource(R.drawable.fondo_wanted_resize);
			// If the stream cannot be opened, it stays null and the decode below receives null.
			Uri currImageURI = data.getData();
			InputStream is = null;
			try {
				is = getContentResolver().openInputStream(currImageURI);
			} catch (FileNotFoundException e) {
			}

			bitmap = BitmapFactory.decodeStream(is);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			imageSelected.setRotation(0);
			imageSelected.setImageBitmap(bitmap);
			imageSelected.setOnTouchListener(new OntouchImageSelected());

		} else if (requestCode == Constants.CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {

			wantedDefault
					.setBackgroundResource(R.drawable.fondo_wanted_resize);
			// The camera writes the picture to TakeImage.fotoCamera, so it is decoded from that
			// file.
			bitmap = BitmapFactory.decodeFile(TakeImage.fotoCamera
					.getAbsolutePath());
			// Camera pictures are shown rotated 270 degrees, while gallery picks are reset to 0.
			imageSelected.setRotation(270);
			imageSelected.setImageBitmap(bitmap);
			imageSelected.setOnTouchListener(new OntouchImageSelected());
		} else if (resultCode == RESULT_CANCELED) {
			Toast.makeText(context, "Cancelled", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Null when there are no extras or no nested bundle; true only when the nested bundle lacks
	 * the key.
	 */
	private Boolean getAdsEnabled() {
		
		Bundle bundle = getIntent().getExtras();
		Boolean result = null;
		if (null != bundle) {
			bundle = bundle.getBundle("playing_extras");
			if (null != bundle) {
				result = bundle.getBoolean("Ads_enabled", true);
			}
		}

		return result;
	}

	private Boolean getAndroidMarketReferencesEnabled() {

		Boolean result = null;
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			bundle = bundle.getBundle("playing_extras");
			if (null != bundle) {
				result = bundle.getBoolean("Market_reference_enabled", true);
			}
		}

		return result;
	}

	/**
	 * Reads the DATA column for a content Uri through managedQuery; returns an empty string when
	 * the query gives no cursor.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		}
		return res;
	}

}
