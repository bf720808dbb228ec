/*
 * Runs the app from its launcher intent and plays the host's part step by step. A stack of
 * ActivityControllers acts as the back stack: open pauses and stops the front screen and pushes
 * the next one, and back pops the front and restarts the one beneath. After each tap or back, run
 * serves the main looper for a second and then carries out the services and activities the app
 * started. screenshot draws the front window to a PNG, and the requests the server saw are printed
 * at the end.
 */
package com.TorsaVia.BabyPopBubblesV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import studio.StudioServer;

/**
 * Starts the app as its users do, with Robolectric as its host, and does the host's part: it
 * launches what the app starts, sends the taps given in -Dtaps ("x,y" or "back", split by ";"),
 * and writes a screenshot after launch and after each step to target/screens/NN.png.
 * -Dtitle and -Dlink give the stand-in server a notice. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * The front screen is on top of the stack; each step reads it with peek.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * Numbers the screenshots, so shot 0 becomes 00.png.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		String title = System.getProperty("title"), link = System.getProperty("link");
		// The notice is a title line plus a link line only when both properties are set; otherwise
		// polls get an empty body.
		StudioServer server = Host.server(title != null && link != null ? title + "\n" + link : "");
		Host.reset();
		try {
			Application app = RuntimeEnvironment.getApplication();
			open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			screenshot();
			// Without -Dtaps, the split gives one empty step, which is skipped, so only the launch
			// screenshot is taken.
			for (String step : System.getProperty("taps", "").split(";")) {
				step = step.trim();
				if (step.isEmpty()) continue;
				if (step.equals("back")) back();
				else {
					// A step without a comma, or with a part that is not a number, throws and ends
					// the run.
					String[] xy = step.split(",");
					touch(MotionEvent.ACTION_DOWN, xy);
					touch(MotionEvent.ACTION_UP, xy);
				}
				run(1000);
				screenshot();
			}
			System.out.println("The stand-in server received:");
			for (String request : server.requests) System.out.println("  " + request);
		} finally {
			server.stop();
		}
	}

	private void open(Intent intent) throws ClassNotFoundException {
		// The screen underneath is paused and stopped before the new one starts.
		if (!screens.isEmpty()) screens.peek().pause().stop();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the new activity through create, start, resume and visible.
		screens.push(Robolectric.buildActivity(type, intent).setup());
	}

	private void back() {
		ActivityController<? extends Activity> front = screens.pop();
		// The activity gets its back press before it is torn down; back needs a screen on the
		// stack, since pop throws on an empty deque.
		front.get().onBackPressed();
		front.pause().stop().destroy();
		// The screen beneath returns through restart and resume.
		if (!screens.isEmpty()) screens.peek().restart().resume();
	}

	private void touch(int action, String[] xy) {
		long now = SystemClock.uptimeMillis();
		// Down and up both take the current uptime as their times, at the given pixel position in
		// the activity's window.
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
		screens.peek().get().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Serves the main looper for about the given time, then starts what the app asked for. */
	private void run(long millis) throws Exception {
		// The time is wall-clock; with millis 0 the loop never runs, so only queued services and
		// activities are started.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
		// Each started service is created and given one start command, with flags 0 and start id
		// 1.
		for (Intent intent; (intent = host.getNextStartedService()) != null; )
			Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
		for (Intent intent; (intent = host.getNextStartedActivity()) != null; ) {
			// Intents that name a component open a new screen; implicit ones, such as a web link,
			// are only printed.
			if (intent.getComponent() != null) open(intent);
			else System.out.println("The app opens: " + intent.getAction() + " " + intent.getDataString());
		}
	}

	private void screenshot() throws Exception {
		// run(0) first launches anything queued, so the picture shows the screen that is now in
		// front.
		run(0);
		View screen = screens.peek().get().getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// %02d pads the number to two digits, so shot 7 writes 07.png.
		File file = new File(String.format("target/screens/%02d.png", shot++));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file.getPath());
	}
}
