/*
 * Tests the cowboy's talk-back using Robolectric's audio shadows. hear feeds the microphone one
 * loud buffer followed by silence, and it records what the app writes to audio tracks. The tests
 * find that a level of 20000 makes the cowboy talk and play the sound back, while 19999 leaves
 * both the speaker and the animation idle.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;

import com.gi.playinglibrary.core.views.BasicView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class TalkBackTest extends CowboyTestBase {

	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private int playedRate;

	/** The microphone hears one loud read of `level`, then silence. */
	private BasicView hear(int level) {
		// This is registered before launch, so no track write is missed. Each write's bytes are
		// appended, and only the last write's sample rate is kept.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			played.write(data, 0, data.length);
			playedRate = format.getSampleRate();
		});
		BasicView cowboy = character(launch());
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int reads;

			@Override
			public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
				// Only the first read returns level, because reads++ == 0 holds once. The whole
				// requested span from offset is filled, and size is returned as the count read.
				Arrays.fill(a, offset, offset + size, (short) (reads++ == 0 ? level : 0));
				return size;
			}
		});
		idle(300);
		return cowboy;
	}

	@Test
	public void aLoudSoundComesBackPitchedWhileTheCowboyTalks() {
		BasicView cowboy = hear(20000);
		assertEquals("Talk", field(cowboy, "animationName"));
		// one loud second and one silent second, 16-bit, at 1.5 times the rate
		assertEquals(2 * 22050 * 2, played.size());
		assertEquals(33075, playedRate);
		idle(2000);
		assertEquals("Idle", field(cowboy, "animationName"));
	}

	@Test
	public void aSoundBelowTheMinimumPlaysNothing() {
		BasicView cowboy = hear(19999);
		idle(1000);
		assertEquals(0, played.size());
		assertEquals("Idle", field(cowboy, "animationName"));
	}
}
