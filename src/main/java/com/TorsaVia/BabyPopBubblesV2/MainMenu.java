/*
 * Shows the start menu: it initializes the shared Audio state once per process, reports the scene
 * to analytics, and places four image buttons on the frame, sized and positioned relative to the
 * display. One touch listener serves all four: a press shrinks the touched button and records
 * which one it was, and the release acts on that record, opening MainActivity, toggling sound, or
 * opening a store or web page. onPause and onResume mute and restore the shared media player so
 * the sound setting holds when the menu returns to the foreground.
 */
package com.TorsaVia.BabyPopBubblesV2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MainMenu extends Activity{
	
	BackView_OnScene backMain = null;
	
	ImageView_OnScene back;
	ImageView_OnScene but_play;
	ImageView_OnScene but_site;
	ImageView_OnScene but_sound;
	ImageView_OnScene but_rate;
	
	/**
	 * The listener tells buttons apart by comparing getId() with these values, which are passed as
	 * the last constructor argument of each button.
	 */
	private final int ID_BUT_PLAY = 0, ID_BUT_SOUND = 1, ID_BUT_RATE = 2, ID_BUT_SITE = 3, ID_BACK = 4; 
	
	/**
	 * Set on press and cleared on release; the release acts on the first set flag in the order
	 * play, sound, rate, site.
	 */
	boolean is_play = false, is_sound = false, is_rate = false, is_site = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.main_menu);
		
		
		
		// Audio.isInited is static, so recreating the menu does not reinitialize audio or restart
		// the background music.
		if(!Audio.isInited){
			Audio.isInited = true;
			Audio.init(this);
			Audio.playSoundback();
		}
		
		GoogleAnalyticsBase.f_init(this);
		GoogleAnalyticsBase.f_sendScene();
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		FrameLayout framel = (FrameLayout)findViewById(R.id.container);
		
		backMain = new BackView_OnScene((ImageView) findViewById(R.id.back_main), height, width, 750f, 1423f);
		
		but_play = new ImageView_OnScene(this, framel, height, width, 348, 348, 0.3f, 0.06f, R.drawable.play, ID_BUT_PLAY);
		
		// Starts with the "on" image; onResume swaps it to match Audio.soundIsTurnedOn.
		but_sound = new ImageView_OnScene(this, framel, height, width, 148, 210, 0.05f, 0.34f, R.drawable.turn_on, ID_BUT_SOUND);
		
		but_rate = new ImageView_OnScene(this, framel, height, width, 148, 210, 0.35f, 0.44f, R.drawable.price, ID_BUT_RATE);
		
		but_site = new ImageView_OnScene(this, framel, height, width, 148, 210, 0.65f, 0.54f, R.drawable.site, ID_BUT_SITE);
		
		
		OnTouchListener ontouch = new OnTouchListener(){
			 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						if(v.getId() == ID_BUT_PLAY){
							setScale(but_play, 0.9f);
							is_play = true;
						}else if(v.getId() == ID_BUT_SOUND){
							setScale(but_sound, 0.9f);
							is_sound = true;
						}else if(v.getId() == ID_BUT_RATE){
							setScale(but_rate, 0.9f);
							is_rate = true;
						}else if(v.getId() == ID_BUT_SITE){
							setScale(but_site, 0.9f);
							is_site = true;
						}
						break;
					// Because onTouch returns true, the release reaches the pressed view even if
					// the finger moved off it, so the action still fires.
					case MotionEvent.ACTION_UP:
						if(is_play){
							is_play = false;
							setScale(but_play, 1f);
							if(Audio.soundIsTurnedOn)Audio.playSoundnext();
							Intent intent = new Intent();
							intent.setClass(MainMenu.this, MainActivity.class);
							startActivity(intent);
							
						}else if(is_sound){
							is_sound = false;
							setScale(but_sound, 1f);
							// Flips the shared sound setting, sets the player volume to 0 or 1 and
							// swaps the icon; the click sound below then plays only when sound was
							// just turned on.
							if(Audio.soundIsTurnedOn){
								Audio.soundIsTurnedOn = false;
								Audio.soundVolume = 0;
								Audio.mediaPlayer.setVolume(Audio.soundVolume, Audio.soundVolume);
								but_sound.setImageResource(R.drawable.turn_off);
							}else{
								Audio.soundIsTurnedOn = true;
								Audio.soundVolume = 1;
								Audio.mediaPlayer.setVolume(Audio.soundVolume, Audio.soundVolume);
								but_sound.setImageResource(R.drawable.turn_on);
							}
							
							if(Audio.soundIsTurnedOn)Audio.playSoundnext();
						}else if(is_rate){
							is_rate = false;
							setScale(but_rate, 1f);
							if(Audio.soundIsTurnedOn)Audio.playSoundnext();
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.TorsaVia.BabyPopBubblesV2")));
						}else if(is_site){
							is_site = false;
							setScale(but_site, 1f);
							if(Audio.soundIsTurnedOn)Audio.playSoundnext();
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.studio.example/")));
						}
						break;
					}
				
				return true;
				}
		};
		
		but_play.setOnTouchListener(ontouch);
		but_sound.setOnTouchListener(ontouch);
		but_rate.setOnTouchListener(ontouch);
		but_site.setOnTouchListener(ontouch);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Audio.mediaPlayer.setVolume(0, 0);
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs volume and icon on each return, since onPause muted the player and MainActivity
		// also changes its volume.
		if(!Audio.soundIsTurnedOn){
			Audio.soundVolume = 0;
			but_sound.setImageResource(R.drawable.turn_off);
		}else{
			Audio.soundVolume = 1;
			but_sound.setImageResource(R.drawable.turn_on);
		}
		Audio.mediaPlayer.setVolume(Audio.soundVolume, Audio.soundVolume);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GoogleAnalyticsBase.f_session(false);
	}
	
	/**
	 * Scales around the view's pivot: 0.9 shows the press, 1 restores normal size.
	 */
	private void setScale(ImageView _image, float _size){
		_image.setScaleX(_size);
		_image.setScaleY(_size);
	}
}
