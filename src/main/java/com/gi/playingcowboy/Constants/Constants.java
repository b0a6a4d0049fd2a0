package com.gi.playingcowboy.Constants;

import com.gi.playinglibrary.core.constants.PlayingConstants;

/**
 * Extends the library constants so app code can reach both sets through one class.
 */
public class Constants extends PlayingConstants{
	
	
	// Codigo para abrir la camara
	public static final int CAMERA_PIC_REQUEST = 0;

	// Codigo para seleccionar una galeria
	public static final int REQUEST_CODE_IMAGE = 1;
	
    /**
     * The id query value equals this app's package name.
     */
    public static final String DIRECCION_MARKET = "https://play.google.com/store/apps/details?id=com.gi.playingcowboy";
	
    // Nombre del piano
    public static final String PIANO_NAME = "Piano1";
    
    // Identificadores de los ritmos y banjo.
    public static final String RITMO = "ritmo";
    public static final String BANJO = "banjo";
    
    public static final String PIANO_MODE_STANDARD = "standard";
      
    // Nombres de las animaciones de la armónica y el banjo.
    public static final String ANIM_ARMONICA_IN = "Armonica_in";
    public static final String ANIM_ARMONICA_OUT = "Armonica_out";
    public static final String ANIM_ARMONICA_OUT_BANJO_IN = "Armonica_out_banjo_in";
    public static final String ANIM_BANJO_PLAYING = "Banjo_Playing";
    public static final String ANIM_BANJO_IN = "Banjo_in";
    public static final String ANIM_BANJO_OUT = "Banjo_out";
    public static final String ANIM_BANJO_OUT_ARMONICA_IN = "Banjo_out_armonica_in";
}
