/*
 * Runs the game screen under Robolectric with its own tick halted, so tests advance balloons by
 * calling the handler through tick and find them through balloon. Checks cover child order,
 * staggered rise and respawn, popping only above the waterfall, pausing, the interstitial, the
 * settings menu and the registration query sent to a local StudioServer.
 */
package com.TorsaVia.BabyPopBubblesV2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import studio.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	ActivityController<MainActivity> controller;
	MainActivity game;
	FrameLayout frame;

	/** The game as the menu starts it, with its tick thread stopped before a tick runs: the test ticks it. */
	@Before
	public void start() throws InterruptedException {
		Host.reset();
		Audio.init(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(MainActivity.class).create();
		game = controller.get();
		// Clearing gameIsStarted, waiting 50 ms, then removing queued messages with what 0 leaves
		// nothing pending, so balloons move only when tick runs.
		game.gameIsStarted = false;
		Thread.sleep(50);
		game.balloonHandler.removeMessages(0);
		controller.start().postCreate(null).resume().visible();
		frame = game.findViewById(R.id.container);
	}

	private void tick(int times) {
		// Each call runs one frame synchronously, bypassing the looper, so tick counts equal
		// frames.
		for (int i = 0; i < times; i++) game.balloonHandler.handleMessage(Message.obtain());
	}

	/** Balloon i of the list: each one is inserted at index 1, so the first stands last. */
	private BalloonItem balloon(int i) {
		// With back at child 0, balloon 0 is child SIZE_LIST_BALLONS and each later balloon sits
		// one child lower.
		return (BalloonItem) frame.getChildAt(ListBalloonItems.SIZE_LIST_BALLONS - i);
	}

	@Test
	public void gameScreenHoldsNineBalloonsThatJoinRiseAndRespawn() {
		assertEquals(R.id.back, frame.getChildAt(0).getId());
		for (int i = 0; i < 9; i++) assertNotNull(balloon(i));
		assertEquals(R.id.waterfall_down, frame.getChildAt(10).getId());
		assertTrue(frame.getChildAt(11) instanceof AdView);
		assertEquals(NotifyService.class.getName(), shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());

		float first = balloon(0).getY(), second = balloon(1).getY();
		// Balloons join one at a time: after five frames only the first has risen, and the second
		// starts on the sixth.
		tick(5);
		assertTrue(balloon(0).getY() < first);
		assertEquals(second, balloon(1).getY(), 0);
		tick(1);
		assertTrue(balloon(1).getY() < second);

		boolean respawned = false;
		// This adds 427 frames; since rising lowers y, a y that grows between two frames can only
		// be the first balloon respawning.
		for (int i = 6; i < 433; i++) {
			float y = balloon(0).getY();
			tick(1);
			respawned |= balloon(0).getY() > y;
		}
		assertTrue(respawned);
		assertNotEquals(first, balloon(8).getY(), 0);
	}

	@Test
	public void tickThreadMovesTheBalloonsAndEndsWithTheScreen() throws InterruptedException {
		// setup skips start's message removal, so the real tick thread runs, and idling the main
		// looper delivers what it posted.
		ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
		game = running.get();
		frame = game.findViewById(R.id.container);
		float y = balloon(0).getY();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(balloon(0).getY() < y);

		// The first wait lets any in-flight tick land; after the second wait, no new tick message
		// has been posted.
		running.pause().stop().destroy();
		Thread.sleep(50);
		game.balloonHandler.removeMessages(0);
		Thread.sleep(50);
		assertFalse(game.balloonHandler.hasMessages(0));
	}

	@Test
	public void touchPopsTheBalloonAboveTheWaterfallOnly() {
		BalloonItem balloon = balloon(0);
		ImageView back = game.findViewById(R.id.back);
		ImageView waterfall = game.findViewById(R.id.waterfall_down);
		// Touches aim at the balloon's centre, with y made relative to the back view that receives
		// them.
		float x = balloon.getX() + balloon.m_currentWidth / 2f;
		assertTrue(balloon.getY() >= waterfall.getY());
		Host.touch(back, MotionEvent.ACTION_DOWN, x, balloon.getY() - back.getY() + balloon.m_currentHeight / 2f);
		assertFalse(shadowOf(Audio.soundpop).wasResourcePlayed(R.drawable.blupp));

		while (balloon.getY() >= waterfall.getY()) tick(1);
		float y = balloon.getY();
		Host.touch(back, MotionEvent.ACTION_DOWN, balloon.getX() + balloon.m_currentWidth / 2f, y - back.getY() + balloon.m_currentHeight / 2f);
		assertTrue(shadowOf(Audio.soundpop).wasResourcePlayed(R.drawable.blupp));
		// A popped balloon holds still for 14 frames, then jumps to minus 1.5 heights truncated to
		// int: a height of 101 gives -151.5, stored as -151.
		tick(14);
		assertEquals(y, balloon.getY(), 0);
		tick(1);
		assertEquals((int) (-1.5F * balloon.m_currentHeight), balloon.getY(), 0);
	}

	@Test
	public void pauseStopsTheBalloonsAndMutesTheMusic() {
		// Pausing freezes the balloons under tick and sets the music's left volume to 0.
		controller.pause();
		float y = balloon(0).getY();
		tick(3);
		assertEquals(y, balloon(0).getY(), 0);
		assertEquals(0f, shadowOf(Audio.mediaPlayer).getLeftVolume(), 0);
		controller.resume();
		tick(1);
		assertTrue(balloon(0).getY() < y);
		assertEquals(1f, shadowOf(Audio.mediaPlayer).getLeftVolume(), 0);
	}

	@Test
	public void interstitialIsShownAfterSixThousandTicks() {
		// Frame 6000 shows no dialog; frame 6001 shows the interstitial, which then reports itself
		// unloaded.
		tick(6000);
		assertNull(ShadowDialog.getLatestDialog());
		tick(1);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertFalse(game.interstitial.isLoaded());
	}

	@Test
	public void optionsMenuHoldsSettings() {
		Menu menu = new PopupMenu(game, frame).getMenu();
		assertTrue(game.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
		assertTrue(game.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void registrationCarriesIdGameAndLanguage() throws Exception {
		// The finally block stops the server even when a request check fails.
		StudioServer server = Host.server("");
		try {
			Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
			// The ru qualifier yields android_lang=rus with an empty android_country; kk, checked
			// next, yields eng.
			RuntimeEnvironment.setQualifiers("ru");
			Robolectric.buildActivity(MainActivity.class).setup();
			Host.request(server, "http://203.0.113.10:81/gameplay.php?android_id=a1b2&game_id=54&android_lang=rus&android_country=");
			RuntimeEnvironment.setQualifiers("kk");
			Robolectric.buildActivity(MainActivity.class).setup();
			Host.request(server, "android_id=a1b2&game_id=54&android_lang=eng&");
		} finally {
			server.stop();
		}
	}
}
