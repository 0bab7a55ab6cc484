/*
 * Starts a MiCommplatform payment for one game order and reports the outcome to the Cocos2d-x side
 * as a JSON alert. PayStart stores the order id in a static field, fills a MiBuyInfo with the
 * order id, user info, amount and a bundle of fixed role details, and registers this object as the
 * pay listener. finishPayProcess then turns the result code into pay_failed, pay_success carrying
 * the stored order id, or pay_cancel.
 */
package com.galnotix.btxy.mi;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiIABPlugin implements OnPayProcessListener {

	public static final String TAG = "XiaomiIAPPlugin"; // log tag

    private Activity mActivity;

    private static XiaomiIABPlugin sInstance = null;

    // request code for the purchase flow
    static final int RC_REQUEST = 10001;

    String mBuyItem = "";

    /**
     * Static and overwritten by each PayStart, so a success alert carries the most recently
     * started order.
     */
    private static String currOrderID = "";
    
	@Override
	public void finishPayProcess(int code) {
		JSONObject resObj = new JSONObject();
		try {
		    switch (code) {
			    case -18003: // payment failed
			    	resObj.put("type", "pay_failed");
			    	break;
			    case 0: // payment succeeded
		    		resObj.put("type", "pay_success");
		    		JSONObject dataTmp = new JSONObject();
		    		dataTmp.put("orderid", currOrderID);
		            resObj.put("data", dataTmp);
			    	break;
		    	case -18004: // payment cancelled
		    		resObj.put("type", "pay_cancel");
	    			break;
		    	// An unlisted code leaves the object empty, and that typeless object is still sent
		    	// below.
		    	default:
		    		break;
		    }
		    Cocos2dxHelper.sendAlert2(resObj.toString());
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	}

	public XiaomiIABPlugin(Activity activity) {
		mActivity = activity;
		sInstance = this;
    }

	public void PayStart(String orderID,String userInfo,int priceAmount){
		currOrderID = orderID;
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderID);
		miBuyInfo.setCpUserInfo(userInfo);
		miBuyInfo.setAmount(priceAmount);
		Bundle extraInfo = new Bundle();
		extraInfo.putString("balance", "1000");// 用户游戏币余额 
		extraInfo.putString("vip", "vip0");// vip等级
		extraInfo.putString("lv", "20");// 角色等级
		extraInfo.putString("partyName", "\ufffd\ufffd\ufffd\ufffd");// 帮派名称
		extraInfo.putString("roleName", "meteor");// 角色名称
		extraInfo.putString("roleId", "123456");// 角色ID
		extraInfo.putString("serverName", "\u03ff\ufffd\ufffd");// 所在游戏服务器名称
		miBuyInfo.setExtraInfo(extraInfo);
		MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, this);
	}
}
