package com.gi.playinglibrary.core.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The character's instruments: a piano whose keys play the notes of a sound list, and
 * synchronous looping tracks. Sound paths are inside the character directory.
 */
public class SoundManagerBase {

	private final File directory;
	private final List<SynchronousMultiTrack> multiTracks = new ArrayList<SynchronousMultiTrack>();
	private SoundPool soundPool;

	public SoundManagerBase(File directory) {
		this.directory = directory;
	}

	/**
	 * Key i plays note i of the songs, or of the sound list called name when songs is null, as
	 * soon as it is touched, with up to maxStreams notes sounding at once. The keys lie in
	 * layout; "standard" is the only mode.
	 */
	public void createPiano(String name, ViewGroup layout, List<ImageView> keys, List<Song> songs,
			int maxStreams, String mode) {
		List<Song> notes = songs != null ? songs : PlayingData.getMapSounds().get(name);
		soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < keys.size(); i++) {
			final int soundId = soundPool.load(
					new File(directory, notes.get(i).getSongPath()).getPath(), 1);
			keys.get(i).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						soundPool.play(soundId, 1, 1, 1, 0, 1);
					}
					// The key still handles the touch, so it shows itself pressed.
					return false;
				}
			});
		}
	}

	/**
	 * One looping player per id; the songs it gets are found in the character directory, where
	 * In_expansion_files resources are unpacked.
	 */
	public SynchronousMultiTrack createSynchronousMultiTrack(List<Integer> players,
			AnimationConfig.LocationResources location) {
		SynchronousMultiTrack multiTrack = new SynchronousMultiTrack(players, directory);
		multiTracks.add(multiTrack);
		return multiTrack;
	}

	/**
	 * Silences every track and note of the manager.
	 */
	public void stop() {
		for (SynchronousMultiTrack multiTrack : multiTracks) {
			multiTrack.stop();
		}
		if (soundPool != null) {
			soundPool.autoPause();
		}
	}
}
