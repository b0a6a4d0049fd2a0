package com.gi.playingcowboy.duelo;

/**
 * Based on wall-clock time, so changes to the system clock shift the result.
 */
public class Timer {

	long lastControl;
	long timeToWait;
	
	public Timer(long timeToWait){
		this.timeToWait = timeToWait;
		reset();
	}
	
	/*
	 * Nos indica si ha pasado el tiempo especificado desde el último reset.
	 * Siempre que se llame al método hasPased se comprobará el tiempo del sistema y
	 * si el tiempo pasado desde el último reset (lastControl) es mayor o igual que el tiempo especificado
	 * en el constructor (timeToWait) el método nos devolverá true, sino nos devolverá false.
	 */
	public boolean hasPased(){
		
		boolean retorno = false;
		
		long actualTime = System.currentTimeMillis();
		
		// Inclusive, so it is true once exactly timeToWait ms have passed. With timeToWait 0 it is
		// always true.
		if(lastControl + timeToWait <= actualTime)
			retorno = true;
		
		return retorno;
	}
	
	
	/*
	 * Resetea el temporizador haciendo que ahora se cuenten de nuevo
	 * las timeToWait milesimas de segundo.
	 */
	public void reset(){
		lastControl = System.currentTimeMillis();
	}
}
