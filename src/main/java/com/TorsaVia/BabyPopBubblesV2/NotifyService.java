/*
 * Runs a started service whose worker thread wakes every two minutes and, once during hour 19 of
 * each day, requests a server URL that ends with the device's ANDROID_ID. A response of exactly
 * two lines becomes a notification titled with the first line that opens the second line as a link
 * when tapped. onCreate builds the URL and gets the NotificationManager, onStartCommand starts the
 * worker, and onDestroy clears isRunning so the loop ends after its current sleep.
 */
package com.TorsaVia.BabyPopBubblesV2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Random;

public class NotifyService extends Service {
  public static final String SETTINGS_FILE = "Nimpha_notify_service";
  public static final String ID = "idishkka";
  final String LOG_TAG = "myLogs";
  NotificationManager notificationManager;
  
  private boolean vibro = true;
  private boolean sound = true;
  private String notifText = "", notifTitle = "";
  
  private String url = "http://203.0.113.10:81/gameplay.php?android_id=", android_id = "";
 
  /**
   * 120000 ms, so the clock is checked every two minutes.
   */
  private static int updateTime = 120000; 
  
  @Override
  @SuppressLint("NewApi")
  public void onCreate() {
    context = this;
    android_id = Settings.Secure.getString( this.getContentResolver(),Settings.Secure.ANDROID_ID );
    url += android_id;
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    super.onCreate();
  }

  private volatile boolean isRunning = false;
  // polls the server once a day during the 19th hour, at a random minute
  Thread task = new Thread(new Runnable() {
	public void run() {
		boolean isShowed = true;
		Random r = new Random();
		// A threshold from 2 to 36; with 10, the first check in hour 19 whose minute is 11 or
		// later may notify.
		int minutes = r.nextInt(35) + 2;
		
		while (isRunning) {
			try {
				Thread.sleep(updateTime);
				if (isRunning) {
					if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 19) {
						// Set false after a notification and back to true in any other hour,
						// allowing one per day; a failed request leaves it true so the next check
						// retries.
						if (isShowed) {
							if (minutes < Calendar.getInstance().get(Calendar.MINUTE)) {
								if (getHttpData("utf-8", url)) {
									isShowed = false;
									minutes = r.nextInt(35) + 2;
									notif();
								}
							}
						}
					} else {
						isShowed = true;
					}
				} else {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
});

  public IBinder onBind(Intent arg0) {
    return null;
  }

  public int onStartCommand(Intent intent, int flags, int startId) {
    // A Thread may be started only once, so the flag keeps repeated start commands from calling
    // start again; START_STICKY asks the system to recreate the service if it is killed.
    if (!isRunning) {
      isRunning = true;
      task.start();
    }
    return START_STICKY;
  }

  public void onDestroy() {
    isRunning = false;
    super.onDestroy();
  }
  
  public void notif(){
	
	Notification notif = new Notification(R.drawable.ez, notifTitle, System.currentTimeMillis());
	
	// Tapping opens the received link; FLAG_AUTO_CANCEL then removes the notification, and the
	// fixed id 1 makes each new one replace the last.
	Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(notifText));
	view.addCategory(Intent.CATEGORY_BROWSABLE);
	
	PendingIntent openLink = PendingIntent.getActivity(context, 0, view, 0);
	
	notif.setLatestEventInfo(context, notifTitle, "", openLink);
	
	notif.flags |= Notification.FLAG_AUTO_CANCEL;
	
	if(sound)notif.defaults |= Notification.DEFAULT_SOUND; 
	if(vibro)notif.defaults |= Notification.DEFAULT_VIBRATE;
	
	notificationManager.notify(1, notif);
  }
  
  private Context context;
  
  @SuppressLint("NewApi")
public boolean getHttpData(String _encoding, String _url) {
      HttpURLConnection connect = null;
      try {
          URL url = new URL(_url);
          connect = (HttpURLConnection) url.openConnection();
          connect.setRequestMethod("GET");
          connect.setConnectTimeout(40000);
          connect.connect();
          
          int status = connect.getResponseCode();
          // Only 200 and 201 are read; other codes, timeouts and I/O errors all end in false.
          if (status == 200 || status == 201) {
              BufferedReader br = new BufferedReader(new InputStreamReader(connect.getInputStream(), _encoding));
              StringBuilder sb = new StringBuilder();
              String line;
              while ((line = br.readLine()) != null)
                  sb.append(line + "\n");
              br.close();
              // expected response: title on the first line, link on the second
              String[] strarr = sb.toString().split("\n");
              if(strarr.length == 2){
            	  notifTitle = strarr[0];
            	  notifText = strarr[1];
            	  return !notifText.isEmpty();
              }
          }
      } catch (MalformedURLException e) {
      } catch (IOException e) {
      } finally {
          if (connect != null) connect.disconnect();
      }
      
      return false;
  }
  
}
