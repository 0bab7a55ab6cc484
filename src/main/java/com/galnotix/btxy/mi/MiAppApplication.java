/*
 * Builds the app-wide MiAppInfo when the process starts and initializes the MiCommplatform SDK
 * with it before any activity is created.
 */
package com.galnotix.btxy.mi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiAppApplication extends Application{
	public static MiAppInfo appInfo;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		appInfo = new MiAppInfo();		
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");
        
		MiCommplatform.Init(this, appInfo);
	}
	
	 
}
