/*
 * Cache entry wrapping a UserLoginEntry in object, with type set to 1 and id set from createMD5 of
 * the entry's phone; the string constants name the JSON fields that UserLoginCacheMgr writes and
 * reads.
 */
package cn.elvero.airportminibuspassengers.usercache;

import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

/**
 * 用户登录缓存实体类
 */
public class UserLoginItem extends ItemKey {
	static final String UserActionCode = "UserActionCode";
	static final String UserRespCode = "UserRespCode";
	static final String UserUserId = "UserUserId" ;
	static final String UserInviteName = "UserInviteName";
	static final String UserPhone = "UserPhone";
	static final String UserPwd = "UserPwd";
	static final String UserNickName = "UserNickName";
	static final String UserSex = "UserSex";
	static final String UserIconurl = "UserIconurl";
	static final String UserImei = "UserImei";
	static final String UserSid = "UserSid";
	
	public Object object;
	public UserLoginItem()
	{
		type = 1;
	}
	
	@Override
	public void generateKeyId() {		
		// With no object set, id is left unchanged.
		if(object != null){
			UserLoginEntry eData = (UserLoginEntry) object;
			id = createMD5(eData.phone);	
		}
	}
}
