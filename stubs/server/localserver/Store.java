// Part of the local back-end stand-in: the in-memory data, fresh for each start.
package localserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

	/** Users by phone. */
	public final Map<String, User> users = new HashMap<String, User>();
	/** The last SMS code by phone + "/" + type (0 register, 1 reset password). */
	public final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
	/** SMS sent by phone + "/" + day. */
	public final Map<String, Integer> smsSent = new HashMap<String, Integer>();
	private int lastUserId = 10000;

	public User userById(String userid) {
		for (User user : users.values()) {
			if (user.userid.equals(userid)) {
				return user;
			}
		}
		return null;
	}

	String newUserId() {
		return String.valueOf(++lastUserId);
	}

	static String newSid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static class User {
		public String userid;
		public String phone;
		/** The password as the app sent it (encrypted); compared, never decrypted. */
		public String pwd;
		public String nickname;
		public int sex;
		public String imei;
		public String iconurl = "";
		public String ditchName;
		/** The session of the last login, null when logged out. */
		public String sid;
	}

	public static class SmsCode {
		public final int code;
		public final long expiresAt;

		SmsCode(int code, long expiresAt) {
			this.code = code;
			this.expiresAt = expiresAt;
		}
	}
}
