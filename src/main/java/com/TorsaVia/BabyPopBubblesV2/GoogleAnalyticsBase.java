package com.TorsaVia.BabyPopBubblesV2;

import android.app.Activity;
import android.provider.Settings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sends Google Analytics Measurement Protocol hits as plain HTTP GET requests.
 */
public class GoogleAnalyticsBase {

	private static String m_googleURL = "http://www.google-analytics.com/collect?";	// путь доступа до HTTP запроса Google Analytics
	private static String m_idAppAnalitics = "UA-00000000-0";				// id приложения в аналитиксе
	private static String m_deviceID;												// здесь находится айди устройства
	private static String m_versionApp = "com.TorsaVia.BabyPopBubbles_1.0.1";				// версия приложения
	private static String m_deviceUserLanguage;									// -------- язык 
	private static String m_appname = "BabyPopBubbles";						//	Name	
	
	/**
	 * Call this before f_session or f_sendScene. Until then the device id and language are null
	 * and appear as "null" in the URL.
	 */
	public static void f_init(Activity _a) {
		m_deviceID = Settings.Secure.getString(_a.getContentResolver(), Settings.Secure.ANDROID_ID); 			// само нахождение ид которое потом используется в запросах
		m_deviceUserLanguage = _a.getApplicationContext().getResources().getConfiguration().locale.getISO3Language();		// и тут язык 
		f_session(true);
	}
	
	public static void f_session(boolean _start) {
		if (_start)
			f_sendSession("&sc=start");							// начало сеанса
		else
			f_sendSession("&sc=end");								// или конец сеанса
	}
	
	private static void f_sendSession(String _data) {										//  Данные по сесии отсылаем
		// склеить и знаки = & 
		String url = m_googleURL + "v=1" +"&ul=" + m_deviceUserLanguage +"&tid="+ m_idAppAnalitics +
						"&cid=" + m_deviceID   + "&an="+ m_appname + "&av="+ m_versionApp + _data ;
		f_sendHttp(url);
	}

	public static void f_sendScene() {
		f_sendSession("&t=appview&cd=com.TorsaVia.BabyPopBubblesV2");
	}
	
	private static void f_sendHttp(final String _url) {
		// Android forbids network calls on the main thread, so every hit gets its own new thread.
		Thread task = new Thread(new Runnable() {
			@Override
			public void run() {
		HttpURLConnection connect = null;
		try {
			URL url = new URL (_url);
			connect = (HttpURLConnection) url.openConnection();
			connect.setRequestMethod("GET");
			// Only the connect timeout is set; reading the response uses the default timeout.
			connect.setConnectTimeout(5000);
			connect.connect();
			// Reading the response code is what makes the request go out. The code itself and any
			// failure are ignored.
			connect.getResponseCode();					// ответ не проверяется
			
		} catch (MalformedURLException e) {												
		} catch (IOException e1) {										
		} finally {
			if (connect != null) connect.disconnect();
		}
	}
	});
	task.start();
	}
	
}
