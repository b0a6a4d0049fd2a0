/*
 * Drives Playing's instrument modes: banjo keys whose looping track must start in step with the
 * rhythm, harmonica keys played through the character's sound pool, and switching between banjo,
 * harmonica and record modes. Each switch is checked by its keys, button images and character
 * animation. Every MediaPlayer is collected in creation order, so a test can pick one by index.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gi.playinglibrary.core.constants.PlayingConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class InstrumentsTest extends CowboyTestBase {

	private final List<MediaPlayer> players = new ArrayList<>();
	private Playing playing;

	private Playing start() {
		// The listener is installed before launch, so players created while Playing starts are
		// counted too, and the list's order fixes the indexes.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return playing = launch();
	}

	private void click(int id) {
		playing.findViewById(id).performClick();
	}

	private static final String SOUNDS = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "/.TalkingCowboy/sounds/";

	private static void assertSong(String name, MediaPlayer player) {
		// toDataSource builds the key the shadow stores for a path, so equality means the player
		// was given exactly this file.
		assertEquals(DataSource.toDataSource(SOUNDS + name), shadowOf(player).getDataSource());
	}

	private int image(int id) {
		return shadowOf(((android.widget.ImageView) playing.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void banjoKeysPlayTheirTrackInStepWithTheRhythm() {
		start();
		click(R.id.btGuitarra);
		MediaPlayer rhythm = players.get(0), banjo = players.get(1);
		assertTrue(rhythm.isPlaying());
		assertSong("ritmo.ogg", rhythm);
		// 700 ms moves the rhythm forward, so a banjo that joined in step must start at 700 ms or
		// later, not at zero.
		idle(700);
		View key = ((ViewGroup) playing.findViewById(R.id.layoutTeclasSuperiores)).getChildAt(2);
		key.performClick();
		idle(0);
		assertTrue(banjo.isPlaying());
		assertSong("banjo3.ogg", banjo);
		assertTrue(banjo.getCurrentPosition() >= 700);
		// Equal positions mean that idle(0) started the banjo at the rhythm's position.
		assertEquals(rhythm.getCurrentPosition(), banjo.getCurrentPosition());
		assertEquals(R.drawable.music_banjo_on, shadowOf(key.getBackground()).getCreatedFromResId());
		assertEquals("Banjo_Playing", field(character(playing), "animationName"));
	}

	@Test
	public void harmonicaKeysPlayTheirNote() {
		start();
		click(R.id.btArmonica);
		touch(playing.findViewById(R.id.ibArmonica07), MotionEvent.ACTION_DOWN, 1, 1);
		SoundPool pool = field(character(playing).getSoundManager(), "soundPool");
		// A press on key 07 must play piano7 and not its neighbour piano8, so each key maps to its
		// own note.
		assertTrue(shadowOf(pool).wasPathPlayed(SOUNDS + "piano7.ogg"));
		assertFalse(shadowOf(pool).wasPathPlayed(SOUNDS + "piano8.ogg"));
	}

	@Test
	public void modesSwitchTheirKeysSoundsAndAnimations() {
		start();
		View banjoKeys = playing.findViewById(R.id.layoutBanjo), harmonicaKeys = playing.findViewById(R.id.layoutArmonica);
		click(R.id.btArmonica);
		assertEquals(View.VISIBLE, harmonicaKeys.getVisibility());
		assertEquals(R.drawable.top_boton_grabar_out, image(R.id.imageButtonGrabar));
		click(R.id.btGuitarra);
		assertEquals("Armonica_out_banjo_in", field(character(playing), "animationName"));
		assertEquals(View.GONE, harmonicaKeys.getVisibility());
		assertFalse(playing.findViewById(R.id.ibArmonica1).isEnabled());
		assertEquals(View.VISIBLE, banjoKeys.getVisibility());
		assertEquals(R.drawable.top_boton_banjo_in, image(R.id.btGuitarra));
		assertEquals(R.drawable.top_boton_armonica_out, image(R.id.btArmonica));
		click(R.id.imageButtonGrabar);
		assertFalse(players.get(0).isPlaying());
		assertEquals(View.GONE, banjoKeys.getVisibility());
		assertFalse(((ViewGroup) banjoKeys).getChildAt(0).isEnabled());
		assertEquals("Banjo_out", field(character(playing), "animationName"));
		assertEquals(R.drawable.top_boton_grabar_in, image(R.id.imageButtonGrabar));
		// Banjo_out then gives way to Idle within 1000 ms through the plist's next.
		idle(1000);
		assertEquals("Idle", field(character(playing), "animationName"));
	}
}
