/*
 * Keeps a disk cache of login entries in a DBLite store named by KeyWord_UserLoginCacheTag, one
 * record per item holding its key id under UserLoginItemKey and its JSON under UserLoginItem. Each
 * public method builds a fresh DBLite and calls loadData before touching records, so no record
 * state lives in this object between calls. Saving replaces the first record with the same key and
 * inserts the new one at index 0, so the list reads newest first. The JSON writer and
 * parseMemberFromJson must agree on the UserLoginItem key constants.
 */
package cn.elvero.airportminibuspassengers.usercache;

import android.content.Context;
import android.text.TextUtils;

import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.db.DBLite;
import cn.elvero.airportminibuspassengers.db.DBRecordItem;
import cn.elvero.airportminibuspassengers.util.JsonHelper;

import org.json.JSONObject;

public class UserLoginCacheMgr{
	
	public static int MAX_COUNT = 50;
	
	public static String KeyWord_UserLoginCacheTag = "UserLoginCacheTag";
	Context mContext;
	public UserLoginCacheMgr(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Writes nothing when object is null, which leaves the JSON empty; object must be a
	 * UserLoginEntry or the cast throws.
	 */
	private void putUserLoginEntyToJson(JSONObject json, UserLoginItem item){
		UserLoginEntry uEntry = (UserLoginEntry)item.object;
		if (uEntry != null){
			JsonHelper.putJsonStr(json, UserLoginItem.UserActionCode, uEntry.actioncode);
			JsonHelper.putJsonStr(json, UserLoginItem.UserRespCode, uEntry.respcode);
			JsonHelper.putJsonStr(json, UserLoginItem.UserUserId, uEntry.userid);
			JsonHelper.putJsonStr(json, UserLoginItem.UserPhone, uEntry.phone);
			JsonHelper.putJsonStr(json, UserLoginItem.UserNickName, uEntry.nickname);
			JsonHelper.putJsonStr(json, UserLoginItem.UserSex, uEntry.sex);
			JsonHelper.putJsonStr(json, UserLoginItem.UserIconurl, uEntry.iconurl);
			JsonHelper.putJsonStr(json, UserLoginItem.UserImei, uEntry.imei);
			JsonHelper.putJsonStr(json, UserLoginItem.UserSid, uEntry.sid);
		}
	}
	//从缓存队列中删除跟这条UserLoginItem重复的数据
	public void delUserLoginCacheToDisk(UserLoginItem uLoginItem)
	{
		// getKeyId() must be non-null here, since contentEquals is called on it.
		String keyId = uLoginItem.getKeyId();

		DBLite dblite = new DBLite(mContext, null, KeyWord_UserLoginCacheTag);
		dblite.loadData();
		int length = dblite.getRecordSize();
		// Only the first matching record is removed; if deleteRecord throws, the scan goes on to
		// later records. The store is saved even when nothing matched.
		for (int i = 0; i < length; i++) {
			if(keyId.contentEquals(dblite.getRecord(i).getStringValue("UserLoginItemKey", ""))){
				try {
					dblite.deleteRecord(i);
					break;
				} catch (Exception e) {
					e.printStackTrace();						
				}
			}
		}
		try {
			dblite.saveToDisk();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveUserLoginCacheToDisk(UserLoginItem uLoginItem)
	{
		String keyId = uLoginItem.getKeyId();

		DBLite dblite = new DBLite(mContext, null, KeyWord_UserLoginCacheTag);
		dblite.loadData();
		int length = dblite.getRecordSize();
		for (int i = 0; i < length; i++) {
			if(keyId.contentEquals(dblite.getRecord(i).getStringValue("UserLoginItemKey", ""))){
				try {
					dblite.deleteRecord(i);
					break;
				} catch (Exception e) {
					e.printStackTrace();						
				}
			}
		}
		// The old copy is gone by now, so the new record goes to index 0: saving B over stored [A,
		// B] first leaves [A], then gives [B, A].
		DBRecordItem item = new DBRecordItem();
		item.setStringValue("UserLoginItemKey", keyId);
		item.setStringValue("UserLoginItem", getJsonFromUserLoginItem(uLoginItem).toString());
		dblite.insertRecord(item, 0);

		try {
			dblite.saveToDisk();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private JSONObject getJsonFromUserLoginItem(UserLoginItem item)
	{
		JSONObject Json = null;
		// A null item yields a null JSON object.
		if(item != null)
		{
			Json = getUserLoginEntryJson(item);
		}
		return Json;
	}
	
	/**
	 * 将UserLoginItem数据结构转化为json格式
	 * @param item
	 * @return
	 */
	private JSONObject getUserLoginEntryJson(UserLoginItem item) {
		JSONObject itemJson = new JSONObject();
		
		putUserLoginEntyToJson(itemJson, item);
		
		return itemJson;
	}
	
	/**
	 * 获取UserLoginItem数据列表
	 * @return
	 */
	public UserLoginItem[] getUserLoginEntryList()
	{
		DBLite dblite = new DBLite(mContext, null, KeyWord_UserLoginCacheTag);
		dblite.loadData();
		// One slot per stored record, in storage order; a slot is null when its stored string is
		// empty or fails to parse.
		UserLoginItem[] sc = new UserLoginItem[dblite.getRecordSize()];
		for (int i = 0; i < dblite.getRecordSize(); i++) {
			sc[i] = parseJsonData(dblite.getRecord(i).getStringValue("UserLoginItem", ""));
		}
		
		return sc;
	}
	
	/**
	 * 将获得的json字符串转化为UserLoginItem
	 * @param resultStr
	 * @return
	 */
	private UserLoginItem parseJsonData(String resultStr)
	{
		UserLoginItem item = null;
		// Empty or null text returns null without parsing; parse errors are printed and also
		// return null.
		if(!TextUtils.isEmpty(resultStr))
		{
			try {	
				JSONObject jsonItem = new JSONObject(resultStr);
				item = getUserLoginEntryFromJson(jsonItem);
			}
			catch (Exception e) {
				System.out.println("Jsons parse error !");
				e.printStackTrace();
			}
		}
		return item;
	}
	
	private UserLoginItem getUserLoginEntryFromJson(JSONObject itemJson){
		UserLoginItem item = null;
		if (itemJson != null){
			item = new UserLoginItem();
			parseMemberFromJson(itemJson, item);
		}
		
		return item;
	}
	
	private void parseMemberFromJson(JSONObject json, UserLoginItem item) {
		// A new entry always replaces item.object; respcode and sex are read as ints, while the
		// other seven fields are read as strings.
		UserLoginEntry uEntry = new UserLoginEntry();
		
		uEntry.actioncode = JsonHelper.getJsonStr(json, UserLoginItem.UserActionCode);
		uEntry.iconurl = JsonHelper.getJsonStr(json, UserLoginItem.UserIconurl);
		uEntry.imei = JsonHelper.getJsonStr(json, UserLoginItem.UserImei);
		uEntry.nickname = JsonHelper.getJsonStr(json, UserLoginItem.UserNickName);
		uEntry.phone = JsonHelper.getJsonStr(json, UserLoginItem.UserPhone);
		uEntry.respcode = JsonHelper.getJsonInt(json, UserLoginItem.UserRespCode);
		uEntry.sex = JsonHelper.getJsonInt(json, UserLoginItem.UserSex);
		uEntry.sid = JsonHelper.getJsonStr(json, UserLoginItem.UserSid);
		uEntry.userid = JsonHelper.getJsonStr(json, UserLoginItem.UserUserId);
		
		item.object = uEntry;
	}
	
}
