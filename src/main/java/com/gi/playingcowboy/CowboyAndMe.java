/*
 * Supplies the cowboy version of the shared AndMe photo screen: ten pose images, the button and
 * background drawables, and CowboySendMe as the class to send to. The on-screen back button and
 * the system back key both go through onBackPressed. That method may show an interstitial and then
 * always finishes the activity. A banner is set up once in onCreate.
 */
package com.gi.playingcowboy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.AndMe;

import java.util.ArrayList;
import java.util.List;

public class CowboyAndMe extends AndMe {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setAdsBanner();
	}

	@Override
	protected Class<?> getSendMeClass() {
		return CowboySendMe.class;
	}

	@Override
	protected List<Integer> getDrawableList() {
		// Holds the ten drawables pose1 to pose10, in the order the base class receives them.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.pose1);
		list.add(R.drawable.pose2);
		list.add(R.drawable.pose3);
		list.add(R.drawable.pose4);
		list.add(R.drawable.pose5);
		list.add(R.drawable.pose6);
		list.add(R.drawable.pose7);
		list.add(R.drawable.pose8);
        list.add(R.drawable.pose9);
        list.add(R.drawable.pose10);
		return list;
	}
	
	@Override
	protected void setAdsAndMeBack() {
        // Shows the cached interstitial and then caches the next one. It records the showing only
        // when the flag allows ads; otherwise back just closes.
        if (InterstitialFlagManager.canshowAds) {
            AdsLibBinding.showCachedInterstitial(this);
            AdsLibBinding.cacheInterstitial(this);
            InterstitialFlagManager.AdInterstitialShowed();
        }
	}	

	@Override
	public void onBackPressed() {
		// The interstitial gets this activity as its context, so it runs before finish().
		setAdsAndMeBack();
		finish();
	}
	
	public void setAdsBanner(){
		ViewGroup layoutAds=(ViewGroup)findViewById(R.id.adsLayoutContainer);
		// The container is optional in the layout; without it, no banner is configured.
		if(layoutAds!=null){
			layoutAds.removeAllViews();
			layoutAds.setVisibility(View.VISIBLE);
			AdsManager.shareAdsManager().configAds(this, layoutAds,true,null);
		}
	}

	@Override
	protected int getButtonCameraResource() {
		return R.drawable.btn_take_photo_selector;
	}

	@Override
	protected int getButtonBackResource() {
		return R.drawable.btn_back_andme_selector;
	}

	@Override
	protected int getButtonPrevResource() {
		return R.drawable.bt_anterior;
	}

	@Override
	protected int getButtonNextResource() {
		return R.drawable.bt_siguiente;
	}

	@Override
	protected int getBackgroundButtons() {
		return R.drawable.bg_buttons_ecard;
	}

	@Override
	protected int getBackgroundButtonsLand() {
		return R.drawable.bg_buttons_ecard_land;
	}
}
