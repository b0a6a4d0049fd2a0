package com.gi.playinglibrary.core.data;

/**
 * One sound of a plist sound list; its path is inside the character directory.
 */
public class Song {

	private final String songPath;

	public Song(String songPath) {
		this.songPath = songPath;
	}

	public String getSongPath() {
		return songPath;
	}
}
