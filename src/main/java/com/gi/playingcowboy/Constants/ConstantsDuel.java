/*
 * Names of the duel character's animations, used by CowBoyBasicView when entering a state and when
 * picking the next duel animation at random.
 */
package com.gi.playingcowboy.Constants;

public class ConstantsDuel {

	
	// Nombres de las animaciones.
	public static final String ANIM_DISPARAR = "Disparar";
	public static final String ANIM_DUELO = "Duelo";
	public static final String ANIM_DUELO2 = "Duelo2";
	public static final String ANIM_MANO = "Mano";
	public static final String ANIM_MORIR = "Morir";
	public static final String ANIM_SOMBRERO = "Sombrero";
	
}
