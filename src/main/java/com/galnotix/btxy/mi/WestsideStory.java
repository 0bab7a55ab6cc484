/*
 * Hosts the Cocos2d-x game and connects it to the MiCommplatform SDK through JSON alert strings.
 * Alerts arriving in handle are dispatched on their "type": new_login either resends the cached
 * account or starts the SDK login, return_login drops any session and replies sdk_logout, and
 * sdk_pay passes the order fields to XiaomiIABPlugin. Replies reach the game through
 * Cocos2dxHelper.sendAlert2. The session and accountInfo fields are set by a successful login
 * callback and also decide whether Back opens the SDK exit dialog.
 */
package com.galnotix.btxy.mi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.crashlytics.android.Crashlytics;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class WestsideStory extends Cocos2dxActivity
{
	/**
	 * Non-empty only after a successful login and before the next return_login; handle and
	 * onKeyDown test it to tell whether a user is logged in.
	 */
	private String session; // session id	
	private MiAccountInfo accountInfo;
	private XiaomiIABPlugin mXiaomiIABPlugin;

	static
	{
		System.loadLibrary("cocos2dcpp");
	}
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Crashlytics.start(this);  
	    TalkingDataGA.init(this, "9EBFCA7B5B580BD834CC77272E4A5F12", "xiaomi");
	    mXiaomiIABPlugin = new XiaomiIABPlugin(this);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() 
	{
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    // Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	    glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
	    return glSurfaceView;
	}
	
	private void initXiaoMiLogin()
	{
		// Only result code 0 stores the session and notifies the game; any other code leaves
		// session empty, so the next new_login tries the SDK login again.
		MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
			public void finishLoginProcess(int code, MiAccountInfo info) {
				switch (code) {					
				case 0: // login succeeded
					session = info.getSessionId();	
					WestsideStory.this.accountInfo = info;
					sendLoginToGame(info);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 通知游戏，用户登录成功
	 */
	private void sendLoginToGame(MiAccountInfo info) {
		JSONObject resObj = new JSONObject();
		try {
			resObj.put("type", "sdk_login");
			JSONObject data = new JSONObject();		    
			// Concatenating with an empty string stores the uid as a JSON string rather than a
			// number.
			data.put("sdk_uid", ""+info.getUid());
			Log.d("WestsideStory","uid="+info.getUid());
			data.put("sdk_session", info.getSessionId());
			resObj.put("data", data);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    Cocos2dxHelper.sendAlert2(resObj.toString());
	}
	
	protected void onResume() {
		super.onResume();
		
	    TalkingDataGA.onResume(this);
	}
	protected void onPause() {
		super.onPause();
	    TalkingDataGA.onPause(this);
	}
	
	public void handle(String alert) {		
		Log.d("WestsideStory", "alert: = " + alert);
		// Stays null for alert types that need no reply, and the null check before sending relies
		// on that.
		JSONObject resObj = null;
		try {
			JSONObject alertObj = new JSONObject(alert);
			String alertType = alertObj.getString("type");
			if (alertType.equals("new_login")) {
				// A non-empty session means a login already succeeded, so the cached account is
				// resent instead of opening the SDK login again.
				if (!TextUtils.isEmpty(session)) {
					Log.d("WestsideStory", "session not null");
					sendLoginToGame(accountInfo);
				}else {
					initXiaoMiLogin();
				}	
			}  
		    else if (alertType.equals("switch_login")) {

		    }
		    else if (alertType.equals("return_login")) {
		        if (!TextUtils.isEmpty(session)) {		        	
		        	// The exit result is ignored here, and sdk_logout is sent whether or not a
		        	// session existed. The stored account is dropped, so the next new_login opens login.
		        	MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
						public void onExit(int code) {
							
						}
					});
		        	session = null;
		        	accountInfo = null;
		        }
		        resObj = new JSONObject();
		        resObj.put("type", "sdk_logout");
		    } 
		    else if (alertType.equals("sdk_pay")) {
		    	// Expects orderid, pname and price inside data; a missing or wrongly typed field
		    	// throws JSONException, and the payment is then not started.
		    	JSONObject data = alertObj.getJSONObject("data");
		    	Log.d("WestsideStory", "JSONObject="+data.toString());
				String orderid = data.getString("orderid");  
				String pname = data.getString("pname");  
				int price = data.getInt("price");
		    	mXiaomiIABPlugin.PayStart(orderid,pname,price);
		    } 
		    else if (alertType.equals("track_event")) {

		    }
		    
		    if (resObj != null) {
		    	Cocos2dxHelper.sendAlert2(resObj.toString());
		    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while logged in; otherwise the base activity handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(session)) {
			
			MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
				
				public void onExit(int code) {
		            if(code == 10001) // exit confirmed
		            {
		                System.exit(0);
		            }					
				}
			});
			
			// Returning true consumes the key so the default Back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
