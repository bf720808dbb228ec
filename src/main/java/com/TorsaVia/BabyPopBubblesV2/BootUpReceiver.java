/*
 * On each broadcast received, scans the running services and starts NotifyService unless a
 * service's process name contains a fixed substring.
 */
package com.TorsaVia.BabyPopBubblesV2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class BootUpReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The cap of 200 means a matching service beyond that count goes unseen.
		List<RunningServiceInfo> services =  manager.getRunningServices(200);
		Iterator<RunningServiceInfo> i = services.iterator();
		boolean flag = false;
		while(i.hasNext()) {
			RunningServiceInfo service = i.next();
			// The flag only ever turns true, so later non-matching services cannot clear a found
			// match.
			if(service.process.contains("ezhstudio.universal")) flag = true;
		}					// проверка на запуск службы    ниже сам запуск службы
    	// Without this check, every broadcast would issue another startService call.
    	if(!flag) {
        Intent myIntent = new Intent(context,NotifyService.class);                      
        context.startService(myIntent);	// старт
    	}			
    }
}
