package com.gi.playinglibrary.core.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The animations that hide and show the app's panels, by number.
 */
public class AnimationFactory {

	public static final int SLIDE_OUT = 3;
	public static final int FADE_OUT = 5;
	public static final int SLIDE_IN = 8;
	public static final int FADE_IN = 10;

	private static final long DURATION = 300;

	/**
	 * A hiding animation leaves the view GONE at once: its parent still draws it while the
	 * animation runs. Other numbers do nothing.
	 */
	public static void startAnimation(View view, Integer type) {
		Animation animation;
		switch (type.intValue()) {
		case SLIDE_OUT:
			animation = slide(0, -1);
			break;
		case FADE_OUT:
			animation = new AlphaAnimation(1, 0);
			break;
		case SLIDE_IN:
			animation = slide(-1, 0);
			break;
		case FADE_IN:
			animation = new AlphaAnimation(0, 1);
			break;
		default:
			return;
		}
		animation.setDuration(DURATION);
		view.setVisibility(type == SLIDE_IN || type == FADE_IN ? View.VISIBLE : View.GONE);
		view.startAnimation(animation);
	}

	private static Animation slide(float fromY, float toY) {
		return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
	}
}
