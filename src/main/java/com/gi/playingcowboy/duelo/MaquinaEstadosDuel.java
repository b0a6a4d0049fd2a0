package com.gi.playingcowboy.duelo;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.List;

/**
 * Duel flow: coordinates the pistol, the cowboy, the score and the views shown for each state.
 * duelListViews index i holds the views of state i.
 */
public class MaquinaEstadosDuel {
	
	/**
	 * Used both for the view fades and for the delay before a new state takes effect.
	 */
	public static final long ANIMATIONS_DURATION = 500;
	
	public static final int STATE_INIT = 0;
	public static final int STATE_DUEL = 1;
	public static final int STATE_WIN_DIALOG = 2;
	public static final int STATE_LOOSE_DIALOG = 3;
	public static final int STATE_SHOOT_UNARMED = 4;
	public static final int STATE_PISTOLA_SHOOTING = 5;
	public static final int STATE_NO_INPUT = 6;
	
	private CowBoyBasicView cowBoy;
	private Pistola pistola;
	private List<List<View>> duelListViews;
	private ScoreTextView scoreTextView;
	private int state = STATE_INIT;
	
	private int initFPS;
	
	private long lastShowDialogPushHereTime;
	
	public MaquinaEstadosDuel(List<List<View>> listaDeLasView, View pistolaView, View pistolaViewGroup, CowBoyBasicView baquero, ScoreTextView score){
		duelListViews = listaDeLasView;
		pistola = new Pistola(pistolaView);
		cowBoy = baquero;
		// Back-link so the cowboy can call baqueroWin.
		cowBoy.setMaquinaEstadosDuel(this);
		
		pistolaViewGroup.setOnTouchListener(new OnTouchListenerInteraccionPistola());
		
		// Runs before scoreTextView is assigned. STATE_INIT never touches the score.
		changeState(STATE_INIT);
		
		scoreTextView = score;
	}
	
	public void changeState(final int newState){
		switch (newState) {
		case STATE_INIT:
			pistola.changeState(Pistola.STATE_INVISIBLE);
			cowBoy.changeState(CowBoyBasicView.STATE_WAIT_FOR_USER);
			animatePutYourFingerHereDialog();
			break;
		case STATE_DUEL:
			pistola.changeState(Pistola.STATE_MOVING);
			cowBoy.changeState(CowBoyBasicView.STATE_DUEL);
			break;
		case STATE_WIN_DIALOG:
			pistola.changeState(Pistola.STATE_DISABLE);
			cowBoy.changeState(CowBoyBasicView.STATE_DIE);
			cowBoy.changeLevel(CowBoyBasicView.LEVEL_INCREMENT);
			scoreTextView.addScore();
			break;
		case STATE_LOOSE_DIALOG:
			pistola.changeState(Pistola.STATE_DISABLE);
			cowBoy.changeState(CowBoyBasicView.STATE_BAQUERO_WIN);
			break;
		case STATE_SHOOT_UNARMED:
			pistola.changeState(Pistola.STATE_DISABLE);
			cowBoy.changeState(CowBoyBasicView.STATE_DIE);
			break;
		case STATE_PISTOLA_SHOOTING:
			pistola.changeState(Pistola.STATE_SHOOTING);
			shoot();
			break;
		default:
			break;
		}
		
		changeUI(newState);
		
		// El nuevo estado se aplica cuando terminan las animaciones.
		cowBoy.postDelayed(new Runnable() {
			@Override
			public void run() {
				state = newState;
			}
		}, ANIMATIONS_DURATION);
	}
	
	

	private void animatePutYourFingerHereDialog(){
		final Animation rebotaAnim = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f);
	    rebotaAnim.setInterpolator(cowBoy.getContext(), android.R.anim.bounce_interpolator);
	    rebotaAnim.setDuration(1000);
	    rebotaAnim.setRepeatCount(Animation.INFINITE);
	    rebotaAnim.setRepeatMode(Animation.REVERSE);
	    // Waits for the state's views to fade in before the bounce starts.
	    cowBoy.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Obtengo el primer view de la primera lista y le añado
				// la animación de rebote.
				List<View> vistas = duelListViews.get(0);
				View v = vistas.get(0);
		    	v.startAnimation(rebotaAnim);
			}
		}, ANIMATIONS_DURATION);
	}
	
	private void changeUI(int newState) {
		
		List<View> listViewToShow = null;

		// A state with no list of its own shows nothing and fades out every visible view.
		if(duelListViews.size() > newState)
			listViewToShow  = duelListViews.get(newState);

		if(duelListViews != null){

			// Recorro todos los views y si no están en la vista nueva, comprobaré si están o
			// no están visibles. Si están visibles los quito, si no están visibles
			// no tengo que realizar ninguna operación.
			for (int i = 0; i < duelListViews.size(); i++) {
				if(i != newState){
					// Obtengo la lista de los views que constituyen cada parte de la vista para
					// la vista que no está en uso. Ahora debo ocultar los que estén disponibles.
					List<View> listViews = duelListViews.get(i);
					
					for (View view : listViews) {
						// Si no se encuentran en la vista nueva y están visibles,
						// les pongo un alpha menos y cuando terminen la animacion
						// les pongo gone.
						if( (listViewToShow == null || !listViewToShow.contains(view)) && view.getVisibility() == View.VISIBLE )
							startAnimationAlpha(1,0, view);
					}
				}
			}
			
			// Al final compruebo los elementos de la nueva vista y si hay alguno que no está visible
			// lo pongo con alfa 0 y luego le hago un alpha visible.
			if(duelListViews.size() > newState){
				for (View view : listViewToShow) {
					if(view.getVisibility() != View.VISIBLE)
						startAnimationAlpha(0,1,view);
				}
			}
		}
	}
	
	
	
	// Define la animación que debe sufrir cuando se muestra y se oculta
	// una vista.
	private Animation startAnimationAlpha(int from, int to, final View view){
		
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(ANIMATIONS_DURATION);
		// Keeps the end alpha. Views being hidden become GONE once the fade has finished.
		anim.setFillAfter(true);
		view.startAnimation(anim);
		
		if(to == 0){
			view.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					view.setVisibility(View.GONE);
				}
			}, ANIMATIONS_DURATION);		}
		else
			view.setVisibility(View.VISIBLE);
		
		return anim;
	}
	
	private class OnTouchListenerInteraccionPistola implements OnTouchListener{

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			
			// Finger down starts the duel and finger up fires. Since state changes 500 ms later,
			// only touches after that see STATE_DUEL.
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
				switch (state) {
				// En el estado de inicio, en cuanto toqueno en la pantalla
				// empezará el duelo: la pistola comenzará a moverse y el
				// personaje se moverá.
				case STATE_INIT:
					changeState(STATE_DUEL);
					break;
				}
			}else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
				switch (state) {
				// Al levantar el dedo durante el duelo se dispara, siempre que el
				// baquero esté en duelo o disparando.
				case STATE_DUEL:
					// Releasing before the cowboy is in a duel or shot state does nothing.
					if(cowBoy.getState() == CowBoyBasicView.STATE_DUEL || cowBoy.getState() == CowBoyBasicView.STATE_SHOT){
						pistola.changeState(Pistola.STATE_SHOOTING);
						shoot();
					}
					break;
				case STATE_INIT:
					break;
				}
			}
			
			// Consumes every event, since ACTION_UP is only delivered if ACTION_DOWN was consumed.
			return true;
		}
	}

	
	private void shoot() {
		// Si el baquero está disparando el jugador gana; si aún está en duelo,
		// le ha disparado desarmado.
		if(cowBoy.getState() == CowBoyBasicView.STATE_SHOT)
			changeState(STATE_WIN_DIALOG);
		else if (cowBoy.getState() == CowBoyBasicView.STATE_DUEL)
			changeState(STATE_SHOOT_UNARMED);
	}
	
	private boolean haAparecidoDialogPushHere(){
		return true;
	}
	
	public void baqueroWin(){
		// Ignored unless the duel is still on, for example after the player has already won.
		if(state == STATE_DUEL)
			changeState(STATE_LOOSE_DIALOG);
	}
	
	public void resetScore(){
		scoreTextView.reset();
	}

	public int getState() {
		return state;
	}
}
