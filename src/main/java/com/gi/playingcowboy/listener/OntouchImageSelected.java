/*
 * Moves the touched view by the finger's travel, measured in raw screen coordinates from the
 * previous event, so the view's own movement does not skew the delta.
 */
package com.gi.playingcowboy.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the chosen picture with the finger.
 */
public class OntouchImageSelected implements View.OnTouchListener {

	private float lastX;
	private float lastY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			v.setX(v.getX() + event.getRawX() - lastX);
			v.setY(v.getY() + event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so MOVE events keep arriving after DOWN.
		return true;
	}
}
