package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens an activity of the app, handing it the caller's bundle as the extra "playing_extras".
 */
public class OpenActivityListener implements View.OnClickListener {

	private final Activity activity;
	private final Class<?> activityClass;
	private final Bundle bundle;

	public OpenActivityListener(Activity activity, Class<?> activityClass, Bundle bundle) {
		this.activity = activity;
		this.activityClass = activityClass;
		this.bundle = bundle;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, activityClass);
		intent.putExtra("playing_extras", bundle);
		activity.startActivity(intent);
	}
}
