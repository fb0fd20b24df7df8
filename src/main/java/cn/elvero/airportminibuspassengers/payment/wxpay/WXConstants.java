/*
 * Holds WeChat Pay settings: each instance copies five credentials from the ConfigerHelper
 * singleton and builds a callback URL from the base URL. The static fields hold values shared by
 * all instances, and ShowMsgActivity groups three string keys.
 */
package cn.elvero.airportminibuspassengers.payment.wxpay;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.util.ConfigerHelper;

public class WXConstants {
	/**
	 * Static but assigned in the constructor, so it stays null until the first WXConstants is
	 * built.
	 */
	public static String APP_IP;
	public static final String SIGN_TYPE = "sha1";
	public static String TRADE_NAME = "\u767e\u59d3\u4e13\u8f66\u8f66\u7968";

	public String APP_ID,PARTNER_KEY,APP_SECRET,APP_KEY,PARTNER_ID;
	public String NOTIFY_URL;

	public WXConstants(Context context){
		APP_ID = ConfigerHelper.getInstance(context).getWxpay_id(context);
		PARTNER_KEY = ConfigerHelper.getInstance(context).getWx_Partnerkey(context);
		APP_SECRET = ConfigerHelper.getInstance(context).getWx_Pay_Appseret(context);
		APP_KEY = ConfigerHelper.getInstance(context).getWx_Pay_Sign_Key(context);
		PARTNER_ID = ConfigerHelper.getInstance(context).getWx_PartnerID(context);
		NOTIFY_URL = HttpHelper.getBaseUrl(context) + "/" + "wxpay-callback";
        APP_IP = "192.168.0.102";
	}


	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}
}
