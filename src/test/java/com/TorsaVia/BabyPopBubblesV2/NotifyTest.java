/*
 * Tests NotifyService's poll and notification, and the boot receiver. The poll test reads the
 * service's private url by reflection and calls getHttpData against the local server, changing the
 * server's answer between calls. notif() then posts a notification, which the test reads back from
 * the shadow NotificationManager. The boot test sends BOOT_COMPLETED twice, the second time with a
 * service running in the universal app's process.
 */
package com.TorsaVia.BabyPopBubblesV2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import studio.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

	@Test
	public void pollPostsTheNoticeOnlyForATitleAndALink() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
		// url is private, so reflection reads the address that the service polls.
		Field field = NotifyService.class.getDeclaredField("url");
		field.setAccessible(true);
		String url = (String) field.get(service);
		StudioServer server = Host.server("New game\nhttp://www.studio.example/new");
		try {
			// A body with a title line and a link line makes getHttpData return true; the poll's
			// query holds only android_id, the shape the server answers with its notice.
			assertTrue(service.getHttpData("utf-8", url));
			assertTrue(Host.request(server, "/gameplay.php?android_id=a1b2").endsWith("/gameplay.php?android_id=a1b2"));
			server.notice = "New game";
			// A title alone, or an empty body, makes it return false.
			assertFalse(service.getHttpData("utf-8", url));
			server.notice = "";
			assertFalse(service.getHttpData("utf-8", url));
		} finally {
			server.stop();
		}

		// The notification carries the title and link from the first poll, so the two failed polls
		// left them in place.
		service.notif();
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("New game", notice.tickerText);
		assertEquals(R.drawable.ez, notice.icon);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notice.flags & Notification.FLAG_AUTO_CANCEL);
		// defaults hold exactly sound and vibration; auto-cancel clears the notification when it
		// is tapped.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notice.defaults);
		Intent link = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.studio.example/new", link.getDataString());
	}

	@Test
	public void bootStartsTheServiceUnlessTheUniversalAppRuns() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches the receiver only once the main looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo universal = new ActivityManager.RunningServiceInfo();
		universal.process = "com.ezhstudio.universal";
		// With a service running in that process, the second boot starts nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(universal));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
