/*
 * Application start-up: enables crash reporting with this application as its context, then
 * initialises the chat SDK with the same APPKEY that GotyeService uses.
 */
package com.lorvitra.kpxc.gotye;

import android.app.Application;

import com.gotye.api.GotyeAPI;

public class MyApplication extends Application
{
	public static final String PACKAGENAME = "com.lorvitra.kpxc";
	public static final String APPKEY = "YOUR_GOTYE_APPKEY";
	public static boolean newMsgNotify = true;

	@Override
	public void onCreate()
	{
		super.onCreate();
		CrashApplication crashApp = CrashApplication.getInstance(this);
		crashApp.onCreate();
        
		GotyeAPI.getInstance().init(getBaseContext(), APPKEY);
	}
}
