/*
 * Runs the game screen: onCreate sizes the background and waterfall images to the display, adds a
 * banner ad, prepares an interstitial, may start NotifyService and sends a registration request.
 * It then creates the balloon list and a daemon thread that posts a message to balloonHandler
 * about every 15 ms. Each message is handled on the main thread, where it moves the balloons and
 * counts toward reloading the interstitial. Touching the background pops balloons at the touch
 * point. isInGame, switched by onPause and onResume, decides whether ticks do work and whether a
 * loaded interstitial is shown; clearing gameIsStarted in onDestroy ends the tick thread.
 */
package com.TorsaVia.BabyPopBubblesV2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MainActivity extends Activity{
	
	/**
	 * Static, so the background and waterfall objects built by the latest onCreate are reachable
	 * through the class without an instance.
	 */
	static BackView_OnScene backMain = null;
	
	static WaterFall waterfall = null;
	FrameLayout framel = null;
	
	AdView adView = null;
	ListBalloonItems listbal = null;
	InterstitialAd interstitial = null;
	
	Handler balloonHandler = null;
	/**
	 * Read by the tick thread and written on the main thread in onDestroy; volatile makes the
	 * cleared value visible to the loop so it stops.
	 */
	volatile boolean gameIsStarted = true;
	/**
	 * False between onPause and onResume; while false, ticks do nothing and a freshly loaded
	 * interstitial is not shown.
	 */
	boolean isInGame = true;
	/**
	 * Counts handled ticks toward the interstitial reload threshold in the handler.
	 */
	int indexInter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		framel = (FrameLayout)findViewById(R.id.container);
		
		backMain = new BackView_OnScene((ImageView) findViewById(R.id.back), height, width, 750f, 1423f);
	
		// WaterFall scales the 359 by display width over 750, so a 1080-pixel-wide display gives a
		// 1080 by 516 waterfall view.
		waterfall = new WaterFall(height, 
				width, 
				(ImageView) findViewById(R.id.waterfall_down), 359, 900, 0.748f, 0.0f);

		
		// Needs framel, so it must run after the findViewById above.
		f_loadAdView(width);
		// Only configures the interstitial; the first load request comes from the tick handler.
		f_loadInterstitial("ca-app-pub-0000000000000000/0000000001");
		
		f_checkAndStartService();
		f_gameRegistrationForService("54");
		
		// A Handler built with no arguments binds to the looper of the creating thread, here the
		// main thread, so f_checkAndGoBalloons runs on the UI thread even though the messages come
		// from the tick thread. It must be assigned before f_createBalloons starts that thread.
		balloonHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(isInGame){
					listbal.f_checkAndGoBalloons();
				
					indexInter++;
					
					// At about 15 ms per tick, 6001 ticks means a load roughly every 90 seconds of
					// play (6001 × 15 ms ≈ 90 s, plus handling time); ticks are not counted while
					// paused.
					if(indexInter > 6000){
						indexInter = 0;
						interstitial.loadAd(new AdRequest.Builder().build());
					}
				}
			}
		};
		 
		OnTouchListener ontouch = new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN, the first finger, is handled; later fingers arrive as
				// ACTION_POINTER_DOWN and pop nothing.
				int action = event.getActionMasked();
				int pointerIndex = event.getActionIndex();
				
				switch(action){
					case MotionEvent.ACTION_DOWN:
						// The first touch enables sound playback; onDestroy disables it again.
						Audio.soundIsCanPlay = true;
						if (listbal != null) {
							listbal.popBalloons(event.getX(pointerIndex), event.getY(pointerIndex));
						}
						break;
				}
				// Returning true keeps the rest of the gesture delivered to this view.
				return true;
			}
		};
		backMain.getImView().setOnTouchListener(ontouch);
		
		// Runs last, after framel and balloonHandler are set, since the balloon list and tick
		// thread use both.
		f_createBalloons(height, width);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops ticks from doing work and silences the shared player; the tick thread itself keeps
		// running.
		isInGame = false;
		Audio.mediaPlayer.setVolume(0, 0);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isInGame = true;
		// Restores the volume stored in Audio.soundVolume, which the menu sets to 0 or 1.
		Audio.mediaPlayer.setVolume(Audio.soundVolume, Audio.soundVolume);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the tick loop within one sleep period.
		gameIsStarted = false;
		Audio.soundIsCanPlay = false;
		Audio.stopSoundnext();
		Audio.stopSoundpop();
	}	
	
	private void f_startWaterFall_Animation(){
	}

	private void f_createBalloons(int _height, int _width){
		listbal = new ListBalloonItems(this, framel, _height, _width);

		// ticks the balloon handler about every 15 ms while the game runs
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
					while(gameIsStarted){
						try {
							Thread.sleep(15);
						} 
						catch (InterruptedException e) {
							e.printStackTrace();
						}
						balloonHandler.sendEmptyMessage(0);
					}
			}
		});
		// Daemon, so this thread does not keep the process alive.
		t.setDaemon(true);
		t.start();
	}
	
	private void f_loadAdView(int _width){
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,  
				LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity.LEFT);
		adView.setLayoutParams(params);
		
		framel.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
	
	private void f_loadInterstitial(String _interstitialId){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(_interstitialId);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Shows the ad as soon as a load finishes, but only while the game screen is in
				// the foreground; a load finishing while paused is not shown.
				if (interstitial.isLoaded() && isInGame) {
					interstitial.show();
				}
			}
		});
		
	  }
	
	private void f_gameRegistrationForService(String _gameId){
		// The request carries the device's ANDROID_ID, the game id, a three-letter language code
		// and the SIM country ISO code, which stays empty when no TelephonyManager is available.
		String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		String lang = getLanguage(this);
		
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String country = "";
		  if (tm != null) {
			  country = tm.getSimCountryIso();
		  }
		  
		final String _url = "http://203.0.113.10:81/gameplay.php?android_id=" + androidID + "&game_id="+_gameId+"&android_lang=" + lang + "&android_country=" + country;
	
		// Runs on its own thread, since network I/O is not allowed on the main thread; reading the
		// response code completes the request, and the body is ignored.
		Thread task = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connect = null;
				try {
		            URL url = new URL(_url);
		            connect = (HttpURLConnection) url.openConnection();
		            connect.setRequestMethod("GET");
		            // Only connecting is limited to 5 seconds; no read timeout is set.
		            connect.setConnectTimeout(5000);
		            connect.connect();
		            
		            connect.getResponseCode();
		        } catch (MalformedURLException e) {
		        } catch (IOException e) {
		        } finally {
		            if (connect != null) connect.disconnect();
		        }
			}
			});
			task.start();
	}


	private void f_checkAndStartService(){
		// Starts NotifyService unless some running process has a name containing the given
		// substring; the whole list is scanned even after a match.
		ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		boolean flag = false;
		for (Iterator<RunningAppProcessInfo> i = processes.iterator(); i.hasNext();) {
		RunningAppProcessInfo process = i.next();
			if (process.processName.contains("ezhstudio.universal")) {
				flag = true;
			}
		}
		if (!flag) {
			Intent intent = new Intent(this, NotifyService.class);
			startService(intent);
		} 
	}
	
	/**
	 * Returns the three-letter ISO 639-2 code of the app's current locale if it is listed below,
	 * otherwise "eng"; for example a German locale gives "deu", which is listed.
	 */
	private String getLanguage(Context context){
		Vector<String> meMap = new Vector<String>();
	
		meMap.add("aze");
		meMap.add("sqi");
		meMap.add("eng");
		meMap.add("ara");
		meMap.add("hye");
		meMap.add("afr");
		meMap.add("eus");
		meMap.add("bel");
		meMap.add("ben");
		meMap.add("bul");
		meMap.add("bos");
		meMap.add("cym");
		meMap.add("hun");
		meMap.add("vie");
		meMap.add("glg");
		meMap.add("ell");
		meMap.add("kat");
		meMap.add("guj");
		meMap.add("dan");
		meMap.add("zul");
		meMap.add("heb");
		meMap.add("ibo");
		meMap.add("yid");
		meMap.add("ind");
		meMap.add("gle");
		meMap.add("isl");
		meMap.add("spa");
		meMap.add("ita");
		meMap.add("yor");
		meMap.add("kan");
		meMap.add("cat");
		meMap.add("zho");
		meMap.add("kor");
		meMap.add("khm");
		meMap.add("lao");
		meMap.add("lat");
		meMap.add("lav");
		meMap.add("lit");
		meMap.add("mkd");
		meMap.add("msa");
		meMap.add("mlt");
		meMap.add("mri");
		meMap.add("mar");
		meMap.add("mon");
		meMap.add("deu");
		meMap.add("nep");
		meMap.add("nld");
		meMap.add("nor");
		meMap.add("pan");
		meMap.add("fas");
		meMap.add("pol");
		meMap.add("por");
		meMap.add("ron");
		meMap.add("rus");
		meMap.add("srp");
		meMap.add("slk");
		meMap.add("slv");
		meMap.add("som");
		meMap.add("swa");
		meMap.add("tgl");
		meMap.add("tha");
		meMap.add("tam");
		meMap.add("tel");
		meMap.add("tur");
		meMap.add("ukr");
		meMap.add("urd");
		meMap.add("fin");
		meMap.add("fra");
		meMap.add("hau");
		meMap.add("hin");
		meMap.add("hrv");
		meMap.add("ces");
		meMap.add("swe");
		meMap.add("epo");
		meMap.add("est");
		meMap.add("jav");
		meMap.add("jpn");

		String lang = context.getApplicationContext().getResources().getConfiguration().locale.getISO3Language();
	 
		if(!meMap.contains(lang)) lang = "eng";
	 
		return lang;
	}
}
