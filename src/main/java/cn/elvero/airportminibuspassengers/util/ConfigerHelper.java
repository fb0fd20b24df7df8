/*
 * Loads app settings once from a name=value text file in assets into the con_str_list map,
 * choosing the test or release file by whether the app is debuggable. getInstance creates the
 * single instance lazily with the first caller's context. The getters then read from the map and
 * return an empty string for any absent key. putKeyValue can override entries at runtime;
 * readConfigUrlFromUmeng uses it for the base URL, the service protocol and the two payment notify
 * URLs when the online parameters are complete. Two WeChat getters return fixed literals instead
 * of map values.
 */
package cn.elvero.airportminibuspassengers.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ConfigerHelper {
	
	private static final String configer_test_file = "airport_minibus_configer_test.data";
	private static final String configer_release_file = "airport_minibus_configer_release.data";
	
	/**
	 * Key names looked up in the map; each must match a name in the asset file exactly, after
	 * trimming.
	 */
	public static String Airport_Minibus_Url_Key = "airport_minibus_base_url";
	public static String Airport_Minibus_Root_Url_Key = "airport_minibus_root_url";
	
	public static String url_magazinelist = "url_magazinelist";
	public static String umeng_key = "umeng_key";	
	public static String weixin_key = "weixin_key";	
	public static String sina_app_key = "sina_app_key";	
	public static String sina_app_secret = "sina_app_secret";	
	public static String channel_id = "channel_id";
	public static String Alipay_pid = "alipay_pid";
	public static String Alipay_account = "alipay_account";
	public static String Alipay_merchant_private_key = "alipay_merchant_private_key";
	public static String Alipay_merchant_public_key = "alipay_merchant_public_key";
	
	public static String Airport_Minibus_Service_Protocol = "service_protocol";
	public static String Alipay_Notify_Url = "alipay_callback_url";
	public static String Wx_Notify_Url = "wx_callback_url";
	
	public static String Wxpay_id_8081 = "wx_pay_ID_8081";		
	public static String Wx_Partnerkey_8081 = "wx_Partnerkey_8081";
	public static String Wx_Pay_Appseret_8081 = "wx_pay_appseret_8081";
	public static String Wx_Pay_Sign_Key_8081 = "wx_pay_sign_key_8081";
	public static String Wx_PartnerID_8081 = "wx_PartnerID_8081";
	
	//获取价格区间的key
	public static final String Price_Area_Url = "price_area_url";
	//获取版权信息的key
	public static final String Copyright_Url = "copyright_url";
	HashMap<String, String> con_str_list = new HashMap<String, String>();
	
	private static ConfigerHelper instance = null;
	
	/**
	 * Later calls ignore their context and return the first instance; settings are read only once,
	 * when it is created.
	 */
	public static ConfigerHelper getInstance(Context context){
		if(instance == null)
			instance = new ConfigerHelper(context);
		return instance;
	}
	
	private ConfigerHelper(Context context){
		readConfiger(context);
	}
	
	private void readConfiger(Context context){
		//读取assets中的配置文件，每行为 name=value，#开头为注释
		      InputStream tmpStream = null;
		      try
		      {
		    	  // The FLAG_DEBUGGABLE bit picks the file: debuggable builds read the test file,
		    	  // all others the release file.
		    	  if (isDebugMode(context))
		    		  tmpStream = context.getResources().getAssets().open(configer_test_file);
		    	  else	  
		    		  tmpStream = context.getResources().getAssets().open(configer_release_file);
		    	  
		    	  BufferedReader bufReader = new BufferedReader(new InputStreamReader(tmpStream, "UTF-8"));
			        while (true)
			        {
			          String str = bufReader.readLine();
			          
			          // readLine returns null at end of file, which ends the loop.
			          if(str == null)
			          {
			        	  break;
			          }
			          
			          // Only lines with '#' in the first column are comments; an indented '#' line
			          // that contains '=' is stored as a pair.
			          if (str == null || str.length() <=0 ||str.startsWith("#") )
			          {
			            continue;
			          }
		          
			          // The limit -1 keeps trailing empty pieces, so 'a=' gives [a, ''] and
			          // reaches the empty-value check instead of being dropped as too short.
			          String[] parts = str.split("=", -1);
			          if(parts == null || parts.length< 2)
			          {
				            continue;
			          }
		          
			          String name = parts[0];
			          String value = parts[1];
		          
			          
			          // Pieces after the first '=' are joined back. For 'url=x?a=1' the name is
			          // 'url' and the value starts as 'x?a'; then i=0 appends '=' and '1', giving
			          // 'x?a=1'.
			          for(int i = 0;i<parts.length -2;i++)
			          {
			        	  value += "=";
			        	  value += parts[i+2];
			          }
		          
		          
			          if ( name != null && value != null)
			          {
				            name = name.trim();
				            value = value.trim();
		            
				            // Names or values that trim to empty are skipped; a repeated name
				            // overwrites the earlier value.
				            if ((name.length() <= 0) || (value.length() <= 0))
				            {
				            	continue;
				            }
				            con_str_list.put(name, value);
			          }
			        }
			        bufReader.close();
		      }
		      catch (Exception e)
		      {
		    	  e.printStackTrace();
		      }
		      finally
		      {
		        // The stream is closed here whether or not reading succeeded.
		        if (tmpStream != null)
		          try
		          {
		            tmpStream.close();
		          }
		          catch (Exception e)
		          {
		            e.printStackTrace();
		          }
		      }
	}
	
	public String getUmengKey(){
		return getKeyValue(umeng_key);
	}
	
	public String getChannelId(){
		return getKeyValue(channel_id);
	}
	
	public String getWeixinKey(){
		return getKeyValue(weixin_key);
	}
	
	public String getSinaAppKey(){
		return getKeyValue(sina_app_key);
	}
	
	public String getSinaAppSecret(){
		return getKeyValue(sina_app_secret);
	}
	
	/**
	 * Absent keys and null values give an empty string, so callers never get null from this method
	 * or the getters built on it.
	 */
	public String getKeyValue(String key){
		String val = con_str_list.get(key);
		if (val == null)
			val = "";
		return val;
	}
	
	public void putKeyValue(String key, String value){
		if (con_str_list == null){
			con_str_list = new HashMap<String, String>();
		}
		con_str_list.put(key, value);
	}
	
	public String getAlipay_pid(){
		return getKeyValue(Alipay_pid);
	}
	
	/**
	 * Returns a fixed literal and never reads the map or its argument.
	 */
	public String getWxpay_id(Context mContext){
		return "YOUR_WX_APP_ID";
	}
	
	public String getAlipay_account(){
		return getKeyValue(Alipay_account);
	}
	
	public String getAlipay_merchant_private_key(){
		return getKeyValue(Alipay_merchant_private_key);
	}
	
	public String getAlipay_merchant_public_key(){
		return getKeyValue(Alipay_merchant_public_key);
	}
	
	public String getAlipay_notify_url(){
		return getKeyValue(Alipay_Notify_Url);
	}
	
	public String getWx_notify_url(){
		return getKeyValue(Wx_Notify_Url);
	}
	
	public String getPrice_Area_Url(){
		return getKeyValue(Price_Area_Url);
	}
	
	public String getCopyright_Url(){
		return getKeyValue(Copyright_Url);
	}

	public String getWx_Partnerkey(Context mContext){
		return getKeyValue(Wx_Partnerkey_8081);
	}
	
	public String getSericeProtocolKey(){
		return getKeyValue(Airport_Minibus_Service_Protocol);
	}
	
	/**
	 * Like getWxpay_id, returns a fixed literal whatever the asset file holds.
	 */
	public String getWx_Pay_Appseret(Context mContext){		
		return "YOUR_WX_APP_SECRET";
	}
	
	public String getWx_Pay_Sign_Key(Context mContext){
		return getKeyValue(Wx_Pay_Sign_Key_8081);
	}
	
	public String getWx_PartnerID(Context mContext){		
		return getKeyValue(Wx_PartnerID_8081);
	}

	
	/**
     * 判断当前应用是debug还是release模式
     * 
     * @param context
     * @return 是否为debug模式
     */
    public final boolean isDebugMode(Context context) {
        boolean debuggable = false;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(
                    context.getPackageName(), 0);
            // Nonzero when the FLAG_DEBUGGABLE bit is set in the application flags.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));

        } catch (PackageManager.NameNotFoundException e) {
        }
        
        // If the package info lookup fails, the method reports release mode.
        return debuggable;
    }
    
    /**
     * 从UMeng在线参数获取新的API url配置
     * 
     * @param context
     * @return 是否读取并更新成功
     */
    private final boolean readConfigUrlFromUmeng(Context context){
    	boolean ret = false;
    	// getConfigParams fetches the online parameter values for these names; all four debug
    	// values must be non-empty before the release values are fetched.
    	String debugParam1 = MobclickAgent.getConfigParams(context, "DEBUG_PARAM_API_URL");
    	String debugParam2 = MobclickAgent.getConfigParams(context, "DEBUG_PARAM_AGREEMENT_URL");
    	String debugParam3 = MobclickAgent.getConfigParams(context, "DEBUG_PARAM_ALIPAY_NOTIFY_URL");
    	String debugParam4 = MobclickAgent.getConfigParams(context, "DEBUG_PARAM_WEIXIN_NOTIFY_URL");
    	
    	// All four debug values must be non-empty; the single & operators evaluate every operand
    	// but give the same truth value as && would.
    	if (!TextUtils.isEmpty(debugParam1) 
    			&& !TextUtils.isEmpty(debugParam4)
    			& !TextUtils.isEmpty(debugParam3)
    			& !TextUtils.isEmpty(debugParam2)){
    		String releaseParam1 = MobclickAgent.getConfigParams(context, "RELEASE_PARAM_API_URL");
    		String releaseParam2 = MobclickAgent.getConfigParams(context, "RELEASE_PARAM_AGREEMENT_URL");
    		String releaseParam3 = MobclickAgent.getConfigParams(context, "RELEASE_PARAM_ALIPAY_NOTIFY_URL");
    		String releaseParam4 = MobclickAgent.getConfigParams(context, "RELEASE_PARAM_WEIXIN_NOTIFY_URL");
    		
    		if (!TextUtils.isEmpty(releaseParam1)
    				&& !TextUtils.isEmpty(releaseParam2)
    				&& !TextUtils.isEmpty(releaseParam3)
    				&& !TextUtils.isEmpty(releaseParam4)){
				
				// Both sets must be complete even though isDebugMode picks only one to apply; ret
				// becomes true, and the four map entries change, only in that case.
				if (isDebugMode(context)){
					putKeyValue(Airport_Minibus_Url_Key, debugParam1);
					putKeyValue(Airport_Minibus_Service_Protocol, debugParam2);
					putKeyValue(Alipay_Notify_Url, debugParam3);
					putKeyValue(Wx_Notify_Url, debugParam4);
				}
				else {
					putKeyValue(Airport_Minibus_Url_Key, releaseParam1);
					putKeyValue(Airport_Minibus_Service_Protocol, releaseParam2);
					putKeyValue(Alipay_Notify_Url, releaseParam3);
					putKeyValue(Wx_Notify_Url, releaseParam4);
				}
				
				ret = true;
    		}
    	
    	}
    	return ret;
    }
	
}
