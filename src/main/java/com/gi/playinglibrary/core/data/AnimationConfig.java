package com.gi.playinglibrary.core.data;

/**
 * One animation of the plist: the frames it runs, and the animation that follows it (null: the
 * last frame is held).
 */
public class AnimationConfig {

	/**
	 * Where an animation's resources are found. The character's files are unpacked from the
	 * app's archive into its directory, as expansion files would be.
	 */
	public enum LocationResources {
		In_expansion_files
	}

	private final int firstFrame;
	private final int lastFrame;
	private final String next;

	public AnimationConfig(int firstFrame, int lastFrame, String next) {
		this.firstFrame = firstFrame;
		this.lastFrame = lastFrame;
		this.next = next;
	}

	public int getFirstFrame() {
		return firstFrame;
	}

	public int getLastFrame() {
		return lastFrame;
	}

	public String getNext() {
		return next;
	}
}
