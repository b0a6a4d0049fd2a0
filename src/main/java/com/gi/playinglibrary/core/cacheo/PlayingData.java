package com.gi.playinglibrary.core.cacheo;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.Song;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The character's data, loaded once from its plist by the splash: the animations by name and
 * the sound lists by name.
 */
public class PlayingData {

	private static final Map<String, AnimationConfig> animations = new HashMap<String, AnimationConfig>();
	private static final Map<String, List<Song>> mapSounds = new HashMap<String, List<Song>>();

	public static Map<String, AnimationConfig> getAnimations() {
		return animations;
	}

	public static Map<String, List<Song>> getMapSounds() {
		return mapSounds;
	}

	/**
	 * Reads the plist: "animations" maps each name to its "first" and "last" frame and its
	 * optional "next"; "sounds" maps each list name to its paths.
	 */
	public static void load(InputStream plist) throws Exception {
		NSDictionary root = (NSDictionary) PropertyListParser.parse(plist);

		NSDictionary animationsDict = (NSDictionary) root.objectForKey("animations");
		for (String name : animationsDict.allKeys()) {
			NSDictionary animation = (NSDictionary) animationsDict.objectForKey(name);
			NSObject next = animation.objectForKey("next");
			animations.put(name, new AnimationConfig(
					((NSNumber) animation.objectForKey("first")).intValue(),
					((NSNumber) animation.objectForKey("last")).intValue(),
					next == null ? null : next.toJavaObject().toString()));
		}

		NSDictionary soundsDict = (NSDictionary) root.objectForKey("sounds");
		for (String name : soundsDict.allKeys()) {
			List<Song> songs = new ArrayList<Song>();
			for (NSObject path : ((NSArray) soundsDict.objectForKey(name)).getArray()) {
				songs.add(new Song(path.toJavaObject().toString()));
			}
			mapSounds.put(name, songs);
		}
	}
}
