/*
 * Shows, hides and fires the duel pistol view, following changeState calls from the duel state
 * machine. changeState ignores a repeat of the current state and otherwise goes through
 * changeVisibility, which picks an animation from the view's present visibility. Hiding slides the
 * view down. Showing fades it in and then, through AnimationStartMoving, makes a short slide right
 * and an endless left-right sweep. Shooting only plays a sound and leaves position and enabled
 * flag as they were.
 */
package com.gi.playingcowboy.duelo;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

import com.gi.playingcowboy.R;

public class Pistola {

	/**
	 * The duel state machine sends MOVING when the duel starts, SHOOTING on each shot and DISABLE
	 * when a round ends.
	 */
	public static final int STATE_INVISIBLE = 0;
	public static final int STATE_MOVING = 1;
	public static final int STATE_DISABLE = 2;
	public static final int STATE_SHOOTING = 3;
	
	/**
	 * Full fade-in time; hiding slides the view down in half of it, 500 / 2 = 250 ms.
	 */
	public static final long ANIMATION_FADE_TIME = 500;
	
	private int state;
	View pistolaView;

	
	public Pistola(View pistolaView){
		this.pistolaView = pistolaView;
		changeState(STATE_INVISIBLE);
	}

	public void changeState(int newState) {
		
		// state is written only inside this guard, so a call with the current state changes
		// nothing.
		if(state != newState){
			switch (newState) {
			case STATE_INVISIBLE:
				
				// Hidden but left enabled, unlike STATE_DISABLE, which hides and disables.
				changeVisibility(false, true);
				break;
			case STATE_MOVING:
				
				// Lo pongo visible y habilitado para que pueda recibir
				// la interacción con el usuario.
				changeVisibility(true, true);
				break;
				
			case STATE_SHOOTING:
				
				
				// Each shot creates a new MediaPlayer, released when it ends. A repeated
				// STATE_SHOOTING with no change in between plays no sound.
				MediaPlayer disparo = MediaPlayer.create(pistolaView.getContext(), R.raw.disparo);
				disparo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				disparo.start();
				
				
				break;
			case STATE_DISABLE:
				
				// Pone la pistola no visible y no habilitada.
				changeVisibility(false, false);
				break;
			}
			state = newState;
		}
	}
	
	private void changeVisibility(boolean visible, boolean enabled){
		
		// Animates only on a real visibility change: a hidden view is not slid again, and a
		// visible view keeps its running animation.
		if(!visible && pistolaView.getVisibility() == View.VISIBLE){
			startGoDown(pistolaView, ANIMATION_FADE_TIME/2);
		}
		else if(visible && pistolaView.getVisibility() != View.VISIBLE){
			Animation alphaAnimation = startAlphaAnimation(0,1,pistolaView, ANIMATION_FADE_TIME);
			alphaAnimation.setAnimationListener(new AnimationStartMoving(pistolaView));
		}
			
		// Applied at once, before any animation started above has ended.
		pistolaView.setEnabled(enabled);
	}
	
	/**
	 * Moves the view down by its own height and fill-after holds it there; after milis the view
	 * becomes INVISIBLE and a zero-alpha fill animation replaces the slide.
	 */
	private Animation startGoDown(final View view, long milis){
		final Animation translateAnim = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
	    
		translateAnim.setDuration(milis);
		translateAnim.setFillEnabled(true);
		translateAnim.setFillAfter(true);
	    view.startAnimation(translateAnim);
	    view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
				Animation animAlpha = new AlphaAnimation(0.0f, 0.0f);
				animAlpha.setFillEnabled(true);
				animAlpha.setFillAfter(true);
				view.startAnimation(animAlpha);
			}
		}, milis);
	    
	    return translateAnim;
	}
	
	/**
	 * With to = 1 the view is made VISIBLE at once so the fade can be seen; with to = 0 it turns
	 * INVISIBLE only after milis.
	 */
	private Animation startAlphaAnimation(int from, int to, final View view, long milis){
		Animation goDown = new AlphaAnimation(from, to);
		goDown.setDuration(milis);
		goDown.setFillAfter(true);
		view.startAnimation(goDown);
		
		if(to == 0){
			view.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					view.setVisibility(View.INVISIBLE);
				}
			}, milis);
		}
		else
			view.setVisibility(View.VISIBLE);
		
		return goDown;
	}
	
	// Lanza la animación que hace que la pistola se mueva de izquierda a derecha.
	private class AnimationStartMoving implements AnimationListener{

		View pistolaView;
		
		public AnimationStartMoving(View pistolaView) {
			super();
			this.pistolaView = pistolaView;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Animation translateAnim = new TranslateAnimation(
	        		Animation.RELATIVE_TO_SELF, 0.0f,
	        		Animation.RELATIVE_TO_SELF, 0.3f,
	        		Animation.RELATIVE_TO_SELF, 0.0f,
	        		Animation.RELATIVE_TO_SELF, 0.0f);
		    
			// Slides from 0 to 0.3 of the view's width in 500 ms; the delayed sweep below starts
			// from 0.3 after the same 500 ms, so the motion has no jump.
			translateAnim.setDuration(500);
		    pistolaView.startAnimation(translateAnim);
		    pistolaView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Ahora la hago moverse de derecha a izquierda y vuelta, sin parar.
					Animation moveRightAndLeft = new TranslateAnimation(
				    		Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, -0.3f,
				    		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
					
			    	moveRightAndLeft.setDuration(1000);
			    	moveRightAndLeft.setRepeatCount(Animation.INFINITE);
			    	moveRightAndLeft.setRepeatMode(Animation.REVERSE);
			    	pistolaView.startAnimation(moveRightAndLeft);
				}
			}, 500);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
