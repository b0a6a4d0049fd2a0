package com.gi.playingcowboy.banjo;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.gi.playingcowboy.R;
import com.gi.playingcowboy.Constants.Constants;
import com.gi.playinglibrary.core.data.Song;
import com.gi.playinglibrary.core.utils.SynchronousMultiTrack;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the banjo keys. Each child of the key container becomes a button that shows itself
 * pressed and swaps the track of player BANJO.
 */
public class Banjo {
	
	
	// Identificador para el player que se usara para la traza del banjo.
	public static final int BANJO = 1;
	
	// Gestor para la reproducción de las trazas de banjo.
	private SynchronousMultiTrack multiTrackManager;
	
	// Vista que contiene los botones del banjo, para el tipo de teclade.
	private ViewGroup viewGroupTeclasBanjo;
	
	// Lista con las vistas que se corresponden con los botones del banjo.
	private List<View> banjoButtonList;
	
	// Contiene la lista de canciones del banjo.
	private List<Song> banjoList;
	
	// Guarda el indice del boton de banjo actual. Cuando no hay botón pulsado
	// es -1;
	private int indexActualButton = -1;
	
	// El player en que  se está reproduciendo.
	private int playerID;
	
	// La vista del personaje
	private BasicView character;

	public Banjo(ViewGroup viewGroupTeclasBanjo, BasicView character) {
		super();
		this.viewGroupTeclasBanjo = viewGroupTeclasBanjo;
		this.character = character;
		
		// Cuando lo configuro tengo acceso a la vista que contector todos los botones,
		// con lo que revisaré toda su estructura y la guardaré para luego no tener que
		// ir haciendo sucesivas declaraciones.
		getBanjoButtonList();
	}

	// Recorre todos los botones y les pone el fondo de tecla para que no salga ninguno pulsado.
	public void resetButtons(){
		// Builds the list on the first call, which also installs the click listeners.
		banjoButtonList = getBanjoButtonList();
		for (View view : banjoButtonList) {
			view.setBackgroundResource(R.drawable.tecla);
		}
	}
	
	/*
	 * Cambia la canción a reproducir correspondient a ese Player y empieza a reproducirla.
	 */
	public void changePlayerSongAndPlay(Integer playerID, String songPath){
		multiTrackManager.changePlayerSong(playerID, songPath);
		multiTrackManager.startPlayer(playerID);
		// Stored after starting so resummingActions restarts this player. It stays 0 until this
		// method is called.
		this.playerID = playerID;
	} 
	
	
//----------------------------------------------------------------------------------------------
//
// 	Métodos para controlar los cambios de estado de pausa, reanudación y similares.
//
//----------------------------------------------------------------------------------------------
	public void resummingActions() {
		// Replaying the click restores the pressed look, the animation and the banjo track. -1
		// means no key was pressed.
		if(indexActualButton >= 0){
			getBanjoButtonList().get(indexActualButton).performClick();
		}
		multiTrackManager.startPlayer(playerID);
	}
	
//----------------------------------------------------------------------------------------------
//
//	Métodos para la configuración y recorrido de los botones del banjo para recolocarlos
//	correctamente al realizar la reanudación.
//
//----------------------------------------------------------------------------------------------	
	
	/*
	 * Recorre la estructura de las vistas para colocar todos los botones del banjo en una lista.
	 */
	public List<View> getBanjoButtonList(){
		// Built only once, so children added to the container later get no listener.
		if(banjoButtonList == null){
			banjoButtonList = new ArrayList<View>();
			
			// Obtengo las vistas que contiene los botones del banjo. 
			int childCount = viewGroupTeclasBanjo.getChildCount();
			View button;
			// Every direct child counts as a key, so child index i must match index i in
			// banjoList.
			for (int i = 0; i < childCount; i++) {
				button = viewGroupTeclasBanjo.getChildAt(i);
				banjoButtonList.add(button);
				
				// Hemos encontrado el boton, le programo la reacción al click
				OnclickBanjo onclickBanjo = new OnclickBanjo(i);
				button.setOnClickListener(onclickBanjo);
			}
		}
		
		return banjoButtonList;
	}
	
	
	// Clase para la configuración de la reacción al click de cada uno
	// de los botones de banjo.
	private class OnclickBanjo implements OnClickListener{

		private int index;
		
		public OnclickBanjo(int index){
			setIndex(index);
		}
		
		@Override
		public void onClick(View v) {
			
			// Quito todas las teclas pulsadas para que solo se vea pulsada la que
			// se acaba de pulsar.
			resetButtons();
			v.setBackgroundResource(R.drawable.music_banjo_on);
			character.playAnimation(Constants.ANIM_BANJO_PLAYING);
			
			// Me quedo con el path de la pista de música que corresponde con la 
			// nota que se va a reproducir según el botón que se ha pulsado
			String path = banjoList.get(index).getSongPath();
			
			// Modifico la canción en el MultiTrackManager para que uilice la nueva pista
			multiTrackManager.changePlayerSong(BANJO,path);
			multiTrackManager.startPlayer(BANJO);
			
			// Remembered so resummingActions can replay this click.
			indexActualButton = index;
		}


		public void setIndex(int index) {
			this.index = index;
		}
	}
	

//----------------------------------------------------------------------------------------------
//
//	Getters y Setters.
//
//----------------------------------------------------------------------------------------------
	
	public List<Song> getBanjoList() {
		return banjoList;
	}

	/**
	 * Both setBanjoList and setMultiTrackManager must be called before the first key click.
	 */
	public void setBanjoList(List<Song> banjoList) {
		this.banjoList = banjoList;
	}

	public SynchronousMultiTrack getMultiTrackManager() {
		return multiTrackManager;
	}

	public void setMultiTrackManager(SynchronousMultiTrack multiTrackManager) {
		this.multiTrackManager = multiTrackManager;
	}
}
