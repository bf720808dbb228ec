package com.TorsaVia.BabyPopBubblesV2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class Audio {
	
	public static  boolean isInited = false;                                   //Музыка инициализированна
	public static  MediaPlayer mediaPlayer; //фоновая мелодия в главном меню
	public static  SoundPool soundnext;   // Звук нажатия кнопки перехода на некст
	public static  int tracksoundnext; // идентификатор
	public static  SoundPool soundpop;   // Звуки лопанья шаров
	public static  int trackpop; // идентификатор
	public static  SoundPool soundback;  
	public static  int trackback;                                                 // Фоновая музыка
	public static boolean soundIsTurnedOn = true;                                 //Включение/Выключение звука во всей игре
	public static boolean soundIsCanPlay = true;                                  //Включить/Выключить фоновую музыку в главном меню
	public static  int currentStreampop=0, currentStreamsoundnext=0,currentStreamback=0;
	public static int soundVolume = 1;
	
	/**
	 * Must run before any play or stop method, since they all use the players and pools created
	 * here.
	 */
	public static void init(Context context) {								//Инициализация звуков
		mediaPlayer = MediaPlayer.create(context, R.drawable.back);            //Фоновая музыка
		mediaPlayer.setLooping(true);
		// Each pool allows only one stream, so a new play of the same sound cuts off the one still
		// sounding.
		soundnext = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);		//Кнопка перехода на некст
		tracksoundnext = soundnext.load(context, R.drawable.keydownmp, 1);
		soundpop = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);	// лопанье шара
		trackpop = soundpop.load(context, R.drawable.blupp, 1);
		soundback = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);        //Фоновая музыка
		trackback = soundback.load(context, R.drawable.back, 1);
	}
	
	// -----------   ИГРАТЬ ЗВУКИ ------------------
	
	public static void playSoundpop () {
		// The stream id is kept so stopSoundpop stops the most recent pop; SoundPool returns 0
		// when play fails.
		currentStreampop = soundpop.play(trackpop, soundVolume, soundVolume, 0, 0, 1);
	}
	
	public static void playSoundnext () {
		currentStreamsoundnext = soundnext.play(tracksoundnext, soundVolume, soundVolume, 0, 0, 1);
	}

	public static void playSoundback() {
		// Rewind first, so each call restarts the melody from the beginning instead of resuming
		// where stopSoundback paused it.
		mediaPlayer.seekTo(0);
		mediaPlayer.start();
		mediaPlayer.setVolume(soundVolume,soundVolume);   //Включение фоновой мелодии
	}

	// --------------   ОСТАНОВИТЬ ЗВУКИ ------------------
	
	public static void stopSoundpop() {
		soundpop.stop(currentStreampop);           
	}
	
	public static void stopSoundnext() {
		soundnext.stop(currentStreamsoundnext);           
	}
	
	public static void stopSoundback() {
		// Pause rather than stop keeps the player prepared, so playSoundback can start it again
		// without re-preparing.
		mediaPlayer.pause();   //Выключить фоновую музыку	
	}
}
