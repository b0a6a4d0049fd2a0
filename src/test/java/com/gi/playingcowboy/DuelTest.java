/*
 * Plays the duel screen end to end: a win by releasing while the cowboy draws, firing too early,
 * and firing too late. When the finger goes down, each test slows the cowboy to 1 fps so its
 * timing is predictable. It then advances the main looper in small steps until the cowboy reaches
 * STATE_SHOT. Assertions read the duel's state machine, the score label, view visibility, the
 * cowboy's frame rate and private fields.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gi.playingcowboy.duelo.CowBoyBasicView;
import com.gi.playingcowboy.duelo.MaquinaEstadosDuel;
import com.gi.playinglibrary.core.constants.PlayingConstants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DuelTest extends CowboyTestBase {

	/**
	 * These fields are set by open() and used by every helper, so open() must run first.
	 */
	private ActivityController<DuelActivity> controller;
	private DuelActivity duel;
	private CowBoyBasicView cowboy;

	/**
	 * The duel, opened from the cowboy's screen, waiting for the finger. The host doubles a looping
	 * player's pending events at each loop, so its media lasts 20 s here, not 2 s.
	 */
	private void open() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(20000, 0));
		Playing playing = launch();
		playing.findViewById(R.id.ImageBtnDuelo).performClick();
		controller = start(playing, DuelActivity.class);
		duel = controller.get();
		cowboy = (CowBoyBasicView) character(duel);
		idle(600);
		assertEquals(View.VISIBLE, duel.findViewById(R.id.imageViewFinger).getVisibility());
		assertTrue(((MediaPlayer) field(duel, "mpBackground")).isPlaying());
	}

	/**
	 * Finger down: the duel starts. The cowboy, slowed to 1 fps, begins an animation of 4 s, so
	 * he picks his next (at random) only after the gun is out.
	 */
	private void fingerDown() {
		// AnimationThread reads maxFps each time it reposts itself, so only the tick already
		// queued keeps its old delay; after that, frames come every 1000 ms.
		cowboy.getmThread().setMaxFps(1);
		touch(duel.findViewById(R.id.linearPistola), MotionEvent.ACTION_DOWN, 10, 10);
		// playAnimation resets the frame and clears holding, so the animation's length is counted
		// from this touch.
		cowboy.playAnimation("Duelo");
		idle(600);
	}

	private void fingerUp() {
		touch(duel.findViewById(R.id.linearPistola), MotionEvent.ACTION_UP, 10, 10);
		idle(600);
	}

	private void untilTheCowboyDraws() {
		// The loop polls every 50 ms for up to 2000 steps, or 100 s of looper time. If the cowboy
		// never draws, the loop simply ends and later assertions fail.
		for (int i = 0; i < 2000 && cowboy.getState() != CowBoyBasicView.STATE_SHOT; i++) {
			idle(50);
		}
	}

	private int score() {
		return Integer.parseInt(((TextView) duel.findViewById(R.id.TextViewDuelScore)).getText().toString());
	}

	/** Touches the lost dialog in its lower half, right or left. */
	private void touchDialog(boolean right) {
		View dialog = duel.findViewById(R.id.frameLayoutScore);
		// The touch lands at 75% or 25% of the dialog's width and 75% of its height. Either half
		// must return the duel to STATE_INIT with a score of 0 and 12 fps.
		touch(dialog, MotionEvent.ACTION_DOWN, dialog.getWidth() * (right ? 0.75f : 0.25f), dialog.getHeight() * 0.75f);
		idle(600);
		assertEquals(MaquinaEstadosDuel.STATE_INIT, duel.maquinaEstadosDuel.getState());
		assertEquals(0, score());
		assertEquals(12, cowboy.getmThread().getMaxFps());
	}

	@Test
	public void firingWhileTheCowboyDrawsWinsAndLevelsUp() {
		open();
		List<MediaPlayer> shots = new ArrayList<>();
		// Because the listener is registered after open(), only players created from here on are
		// counted; exactly one, the shot, is expected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shots.add(player));
		fingerDown();
		untilTheCowboyDraws();
		fingerUp();
		assertEquals(MaquinaEstadosDuel.STATE_WIN_DIALOG, duel.maquinaEstadosDuel.getState());
		// 20 s of looper time lets the shot finish, and END is the shadow's state after release().
		idle(20000);
		assertEquals(1, shots.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(shots.get(0)).getState());
		assertEquals("Morir", field(cowboy, "animationName"));
		// Any score from 100 to 119 is accepted, and the frame rate rising from 1 to 2 is what
		// counts as levelling up.
		assertTrue(score() >= 100 && score() <= 119);
		assertEquals(2, cowboy.getmThread().getMaxFps());
		duel.findViewById(R.id.imageViewContinueDuel).performClick();
		idle(600);
		assertEquals(MaquinaEstadosDuel.STATE_INIT, duel.maquinaEstadosDuel.getState());
		assertEquals(View.VISIBLE, duel.findViewById(R.id.imageViewFinger).getVisibility());
	}

	@Test
	public void firingTooEarlyIsUnarmedAndTheDialogSharesThenPlaysAgain() {
		open();
		fingerDown();
		// Releasing after only fingerDown()'s 600 ms, before the cowboy draws, must leave the duel
		// unarmed.
		fingerUp();
		assertEquals(MaquinaEstadosDuel.STATE_SHOOT_UNARMED, duel.maquinaEstadosDuel.getState());
		assertEquals(View.VISIBLE, duel.findViewById(R.id.imageViewUnarmed).getVisibility());
		touchDialog(false);
		Intent share = shadowOf(duel).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		File screen = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "duelCowboy.jpg");
		assertEquals(Uri.fromFile(screen), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(screen.length() > 0);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.gi.playingcowboy"));
		duel.findViewById(R.id.imageViewDuelExit).performClick();
		assertTrue(duel.isFinishing());
	}

	@Test
	public void firingTooLateLosesAndTheDialogPlaysAgain() {
		open();
		fingerDown();
		untilTheCowboyDraws();
		idle(8000);
		assertEquals(MaquinaEstadosDuel.STATE_LOOSE_DIALOG, duel.maquinaEstadosDuel.getState());
		assertEquals(View.VISIBLE, duel.findViewById(R.id.frameLayoutScore).getVisibility());
		touchDialog(true);
		assertEquals(View.GONE, duel.findViewById(R.id.frameLayoutScore).getVisibility());

		MediaPlayer music = field(duel, "mpBackground");
		// After a pause and resume, the old player must be released and a new one playing, so the
		// field is read again.
		controller.pause().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(((MediaPlayer) field(duel, "mpBackground")).isPlaying());
	}
}
