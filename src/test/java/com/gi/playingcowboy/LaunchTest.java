/*
 * Checks a cold start, where Splash unpacks the cowboy's frames and sounds and Playing ends idle
 * in its default mode with its buttons shown. It also checks how BasicView passes from one
 * animation to the next.
 */
package com.gi.playingcowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.views.BasicView;

import org.junit.Test;

import java.io.File;

public class LaunchTest extends CowboyTestBase {

	@Test
	public void splashUnpacksTheCowboyWhoStartsThenIdlesWithTheButtons() {
		Playing playing = launch();
		File dir = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, ".TalkingCowboy");
		assertTrue(new File(dir, "player_00059.png").isFile());
		assertTrue(new File(dir, "sounds/ritmo.ogg").isFile());
		assertEquals("Idle", field(character(playing), "animationName"));
		assertEquals(Playing.UIMODE_DEFAULT, (int) field(playing, "lastUIMode"));
		assertEquals(View.VISIBLE, playing.findViewById(R.id.layoutButtons).getVisibility());
		assertEquals(View.GONE, playing.findViewById(R.id.progressLoading).getVisibility());
	}

	@Test
	public void animationsGoOnToThePlistsNextOrHoldTheirLastFrame() {
		BasicView cowboy = character(launch());
		// talkEnd is still 0, so when Talk ends nextFrame takes the plist's next, Idle.
		cowboy.playAnimation("Talk");
		idle(500);
		assertEquals("Idle", field(cowboy, "animationName"));
		cowboy.playAnimation("Banjo_in");
		idle(1000);
		assertEquals("Banjo_in", field(cowboy, "animationName"));
		// Banjo_in has no next, so the view holds on its last frame, which is expected to be 14.
		assertEquals(14, (int) field(cowboy, "frame"));
		cowboy.playAnimation("Nothing");
		assertEquals("Banjo_in", field(cowboy, "animationName"));
	}
}
