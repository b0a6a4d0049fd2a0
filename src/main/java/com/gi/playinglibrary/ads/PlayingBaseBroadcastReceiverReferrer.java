package com.gi.playinglibrary.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records the referrer that the store hands over when the app is installed, with the app's
 * analytics id, in the preferences "referrer".
 */
public abstract class PlayingBaseBroadcastReceiverReferrer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			context.getSharedPreferences("referrer", Context.MODE_PRIVATE).edit()
					.putString("referrer", intent.getStringExtra("referrer"))
					.putString("analytics_app_id", getFlurryAppId()).apply();
		}
	}

	protected abstract String getFlurryAppId();
}
