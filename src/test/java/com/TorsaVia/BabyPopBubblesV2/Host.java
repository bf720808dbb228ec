package com.TorsaVia.BabyPopBubblesV2;

import static org.junit.Assert.fail;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowMediaPlayer;

import studio.StudioServer;

/** What the app's host gives it under Robolectric: media info, fresh sound state, the stand-in server. */
final class Host {

	static void reset() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Audio.isInited = false;
		Audio.soundIsTurnedOn = true;
		Audio.soundVolume = 1;
	}

	static StudioServer server(String notice) throws Exception {
		return new StudioServer(Integer.getInteger("proxy.port"), notice);
	}

	/** Waits up to five seconds for a request whose URI holds the given text. */
	static String request(StudioServer server, String part) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (String uri : server.requests)
				if (uri.contains(part)) return uri;
			Thread.sleep(50);
		}
		fail("no request with " + part + " in " + server.requests);
		return null;
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}
}
