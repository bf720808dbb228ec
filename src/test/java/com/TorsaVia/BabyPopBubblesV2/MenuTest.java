/*
 * Exercises the main menu under Robolectric: its four buttons, the single shared looping music
 * player, the sound toggle and how pause and resume keep its state, the intents behind rate, site
 * and play, and the analytics hits a full lifecycle sends to a local StudioServer. Audio's static
 * fields hold the sound state the assertions read.
 */
package com.TorsaVia.BabyPopBubblesV2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import studio.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	ActivityController<MainMenu> controller;
	MainMenu menu;

	@Before
	public void open() {
		Host.reset();
		controller = Robolectric.buildActivity(MainMenu.class).setup();
		menu = controller.get();
	}

	@Test
	public void menuOpensWithFourButtonsAndLoopingMusicOncePerProcess() {
		FrameLayout frame = menu.findViewById(R.id.container);
		// Five children: the four buttons checked below plus one other view.
		assertEquals(5, frame.getChildCount());
		for (ImageView button : new ImageView[] {menu.but_play, menu.but_sound, menu.but_rate, menu.but_site})
			assertSame(frame, button.getParent());
		assertTrue(Audio.mediaPlayer.isPlaying());
		assertTrue(Audio.mediaPlayer.isLooping());
		// A second menu reuses Audio's player rather than making another, so the music starts once
		// per process.
		MediaPlayer music = Audio.mediaPlayer;
		Robolectric.buildActivity(MainMenu.class).setup();
		assertSame(music, Audio.mediaPlayer);
	}

	@Test
	public void buttonBoxKeepsThePictureShape() {
		assertEquals(menu.but_play.getLayoutParams().width, menu.but_play.getLayoutParams().height);
	}

	@Test
	public void soundButtonMutesAndUnmutes() {
		// Muting clears the flag, zeroes both volumes, swaps the icon and plays no click sound.
		Host.tap(menu.but_sound);
		assertFalse(Audio.soundIsTurnedOn);
		assertEquals(0, Audio.soundVolume);
		assertEquals(0f, shadowOf(Audio.mediaPlayer).getLeftVolume(), 0);
		assertIcon(R.drawable.turn_off);
		assertFalse(shadowOf(Audio.soundnext).wasResourcePlayed(R.drawable.keydownmp));

		controller.pause();
		assertEquals(0f, shadowOf(Audio.mediaPlayer).getLeftVolume(), 0);
		// The icon is forced back to turn_on while paused; resume redraws it from Audio's muted
		// state.
		menu.but_sound.setImageResource(R.drawable.turn_on);
		controller.resume();
		assertIcon(R.drawable.turn_off);

		// Unmuting restores volume 1 and this time plays the click.
		Host.tap(menu.but_sound);
		assertTrue(Audio.soundIsTurnedOn);
		assertEquals(1f, shadowOf(Audio.mediaPlayer).getLeftVolume(), 0);
		assertIcon(R.drawable.turn_on);
		assertTrue(shadowOf(Audio.soundnext).wasResourcePlayed(R.drawable.keydownmp));
	}

	private void assertIcon(int drawable) {
		// Each getDrawable call gives a new instance, so a shared ConstantState is what shows both
		// come from one resource.
		assertSame(menu.getDrawable(drawable).getConstantState(), menu.but_sound.getDrawable().getConstantState());
	}

	@Test
	public void rateSiteAndPlayStartTheirIntents() {
		// getNextStartedActivity hands back started intents in order, so each tap is checked
		// before the next.
		Host.tap(menu.but_rate);
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.TorsaVia.BabyPopBubblesV2", rate.getDataString());
		assertTrue(shadowOf(Audio.soundnext).wasResourcePlayed(R.drawable.keydownmp));

		Host.tap(menu.but_site);
		Intent site = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.studio.example/", site.getDataString());

		Host.tap(menu.but_play);
		assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void analyticsSendsSessionStartAppViewAndSessionEnd() throws Exception {
		StudioServer server = Host.server("");
		try {
			// Building and then destroying the menu runs the lifecycle that sends both session
			// start and end.
			Robolectric.buildActivity(MainMenu.class).setup().destroy();
			// Hits follow the Measurement Protocol: sc is session control, and t=appview with cd
			// names the screen as the package.
			assertTrue(Host.request(server, "sc=start").startsWith("http://www.google-analytics.com/collect?v=1"));
			Host.request(server, "&t=appview&cd=com.TorsaVia.BabyPopBubblesV2");
			Host.request(server, "sc=end");
		} finally {
			server.stop();
		}
	}
}
