/*
 * A plain holder whose public fields are read and written directly with no checks; sex is an int
 * and the other values are strings.
 */
package cn.elvero.airportminibuspassengers.data;

/**
 * 登录、注册、修改资料后服务器返回的用户信息，也是登录缓存里保存的用户
 */
public class UserLoginEntry extends UserCommonEntry {
	private static final long serialVersionUID = 2371490836651234801L;
	public String iconurl;
	public String userid;
	public String phone;
	public String nickname;
	public String imei;
	public String pwd;
	public String sid;
	public String ditchName;
	public int sex;
}
