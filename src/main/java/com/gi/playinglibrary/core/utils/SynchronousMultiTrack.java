package com.gi.playinglibrary.core.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Looping tracks that keep time with each other: a player that starts joins the one already
 * playing at its position.
 */
public class SynchronousMultiTrack {

	private static final String TAG = "SynchronousMultiTrack";

	private final Map<Integer, MediaPlayer> players = new LinkedHashMap<Integer, MediaPlayer>();
	private final File directory;

	SynchronousMultiTrack(List<Integer> playerIds, File directory) {
		this.directory = directory;
		for (Integer id : playerIds) {
			players.put(id, new MediaPlayer());
		}
	}

	/**
	 * Loads the song, a path inside the character directory, into the player, looping.
	 */
	public void changePlayerSong(Integer playerID, String songPath) {
		MediaPlayer player = players.get(playerID);
		try {
			player.reset();
			player.setDataSource(new File(directory, songPath).getPath());
			player.setLooping(true);
			player.prepare();
		} catch (IOException e) {
			Log.e(TAG, "Cannot load " + songPath, e);
		}
	}

	public void startPlayer(Integer playerID) {
		MediaPlayer player = players.get(playerID);
		for (MediaPlayer other : players.values()) {
			if (other != player && other.isPlaying()) {
				player.seekTo(other.getCurrentPosition());
				break;
			}
		}
		player.start();
	}

	void stop() {
		for (MediaPlayer player : players.values()) {
			if (player.isPlaying()) {
				player.pause();
			}
		}
	}
}
