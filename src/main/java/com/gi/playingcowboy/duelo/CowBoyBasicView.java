package com.gi.playingcowboy.duelo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;

import com.gi.playingcowboy.R;
import com.gi.playingcowboy.Constants.ConstantsDuel;
import com.gi.playinglibrary.core.views.BasicView;

/**
 * Cowboy whose state decides which animation follows the one that ends. It tells the duel state
 * machine when the cowboy wins.
 */
public class CowBoyBasicView extends BasicView{
	
	public static final int STATE_WAIT_FOR_USER = 0;
	public static final int STATE_DUEL = 1;
	public static final int STATE_DIE = 2;
	public static final int STATE_SHOT = 3;
	public static final int STATE_BAQUERO_WIN = 4;
	
	public static final int ANIM_SHOT = 0;
	
	public static final int LEVEL_RESET = 0;
	public static final int LEVEL_INCREMENT = 1;
	
	public static final int INCREMENT_FPS_PER_LEVEL = 1;
	
	/**
	 * ANIM_DISPARAR must stay at index 0, because endedBaqueroAnimation treats index ANIM_SHOT as
	 * the shot.
	 */
	public static final String[] ANIM_NAMES_DUEL = new String[]{ ConstantsDuel.ANIM_DISPARAR, ConstantsDuel.ANIM_SOMBRERO,
																ConstantsDuel.ANIM_MANO, ConstantsDuel.ANIM_DUELO2, ConstantsDuel.ANIM_DUELO};
			
	
	private MaquinaEstadosDuel maquinaDeEstados;
	/**
	 * Starts at -1 so the constructor's first changeState always runs its entry actions.
	 */
	private int state = -1;
	private String lastAnimation;
	
	public CowBoyBasicView(Activity context, Handler handler, String firstAnimationName, String directoryName, int maxFps, boolean optimizeImages)
	{
		super(context, handler, directoryName, firstAnimationName, maxFps, optimizeImages);
		
		// TODO En principio, por defecto todos los baqueros empiezan esperando
		changeState(STATE_WAIT_FOR_USER);
	}
	
	@Override
	protected String getNextAnimation(String currentAnimation) {
		
		String nextAnimation = null;
		
		// Compruebo si la animación es una de disparo.
		if(lastAnimation != null)
			nextAnimation = endedBaqueroAnimation(lastAnimation);
		
		lastAnimation = currentAnimation;
		
		// Si ninguno me ha devuelto nada, le dejo que el que tenga definido me devuelva algo.
		if(nextAnimation == null)
			nextAnimation = super.getNextAnimation(currentAnimation);
		
		return nextAnimation;
	}
	

//----------------------------------------------------------------------------------------------
//
//	Métodos para cambiar el estado del baquero.
//
//----------------------------------------------------------------------------------------------
	
	/*
	 * Fija un nuevo estado para el baqueo.
	 * 
	 * Realiza las acciones necesarias para asegurarse de que el baquero entra correctamente
	 * en el nuevo estado.
	 */
	public void changeState(int newState){
		// Entry actions run only on a real change, but state is assigned either way.
		if(state != newState){
			switch (newState) {
			case STATE_WAIT_FOR_USER:
				// Por defecto si se me pide entrar en el estado STATE_WAIT_FOR_USER
				// le mando a que repita la animación de Duelo.
				playAnimation(ConstantsDuel.ANIM_DUELO);
				break;
			case STATE_DUEL:
				break;
			case STATE_DIE:
				// Por defecto si se me pide entrar en el estado STATE_DIE
				// reproduzco directamente la animación.
				playAnimation(ConstantsDuel.ANIM_MORIR);
				break;
			case STATE_SHOT:
				break;
			case STATE_BAQUERO_WIN:
				
				// Al entrar en el estado STATE_BAQUERO_WIN reproduzco la animación 
				// de duelo.
				playAnimation(ConstantsDuel.ANIM_DUELO);
				
				// Hago sonar el disparo fallido.
				MediaPlayer disparoFallo = MediaPlayer.create(getContext(), R.raw.disparo_fallo);
				disparoFallo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				disparoFallo.start();
				
				// Aviso a la máquina de estados de que el baquero ha ganado.
				post(new Runnable() {
					
					@Override
					public void run() {
						maquinaDeEstados.baqueroWin();
					}
				});
				break;
				
			default:
				break;
			}
		}
		
		state = newState;
	}
	
	
//----------------------------------------------------------------------------------------------
//
//	Métodos para procesar el avance de una animación a la siguiente en función de la 
//	animación que se acaba de terminar de reproducir. 
//
//----------------------------------------------------------------------------------------------
	
	public String endedBaqueroAnimation(String animationName){

		String nextAnimation = null;
		
		switch (state) {
		case STATE_WAIT_FOR_USER:
			break;
		case STATE_DUEL:
			
			// Calculo una de las cinco animaciones aleatorias para hacer que 
			// cada vuelta al duelo sea aleatoria.
			int range = ANIM_NAMES_DUEL.length;
			double randomValue = Math.random();
			// Math.random() is in [0,1), so the index runs 0..4. For example, 0.93 * 5 = 4.65
			// gives 4, ANIM_DUELO.
			int indexAnimation = (int) Math.floor(randomValue * range);
			nextAnimation = ANIM_NAMES_DUEL[indexAnimation];
			
			// Si la animación es la de disparar
			// cambio a estado de disparo del baquero.
			if(indexAnimation == ANIM_SHOT)
				changeState(STATE_SHOT);
			break;
		case STATE_SHOT:
			// The shot animation ended before the player fired, so the cowboy wins.
			changeState(STATE_BAQUERO_WIN);
			break;
		case STATE_BAQUERO_WIN:
			break;
		case STATE_DIE:
			break;

		default:
			break;
		}

		return nextAnimation;
	}
	
//----------------------------------------------------------------------------------------------
//
//	Métodos de propósito general.
//
//----------------------------------------------------------------------------------------------	
	
	
	
	/*
	 * La dificultad irá subiendo, haciendo al baquero más rápido.
	 */
	public void changeLevel(int action){
		switch (action) {
		case LEVEL_RESET:
			// TODO se debe calibrar esta cantidad debidamente en función de las animaciones que se usen
			getmThread().setMaxFps(12);
			break;
		case LEVEL_INCREMENT:
			int maxFPS = getmThread().getMaxFps();
			maxFPS += INCREMENT_FPS_PER_LEVEL;
			getmThread().setMaxFps(maxFPS);
		default:
			break;
		}
	}


	public MaquinaEstadosDuel getMaquinaDeEstados() {
		return maquinaDeEstados;
	}


	public void setMaquinaEstadosDuel(MaquinaEstadosDuel maquinaDeEstados) {
		this.maquinaDeEstados = maquinaDeEstados;
	}


	public int getState() {
		return state;
	}
}
