// Part of the local back-end stand-in: /pinche/user, the user accounts.
package localserver;

import java.util.Map;

class UserModule implements Module {

	private final Store store;

	UserModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "0001":
			return register(actioncode, f);
		case "0002":
			return login(actioncode, f);
		case "0003":
			return logout(actioncode, f);
		case "0004":
			return edit(actioncode, f);
		case "0005":
			return resetPassword(actioncode, f);
		default:
			return Module.fail(actioncode, 98);
		}
	}

	// phone, pwd, nickname, sex, imei, channel, checkcode (the SMS code of type 0) -> the new user, logged in
	private Map<String, Object> register(String actioncode, Map<String, String> f) {
		String phone = f.get("phone");
		if (phone == null || phone.isEmpty()) {
			return Module.fail(actioncode, 15);
		}
		if (store.users.containsKey(phone)) {
			return Module.fail(actioncode, 5);
		}
		Map<String, Object> refused = checkCode(actioncode, f.get("checkcode"), phone + "/0");
		if (refused != null) {
			return refused;
		}
		Store.User user = new Store.User();
		user.userid = store.newUserId();
		user.phone = phone;
		user.pwd = f.get("pwd");
		user.nickname = f.get("nickname");
		user.sex = f.get("sex") == null ? 0 : Integer.parseInt(f.get("sex"));
		user.imei = f.get("imei");
		user.ditchName = f.get("channel");
		user.sid = Store.newSid();
		store.users.put(phone, user);
		return answerUser(actioncode, user);
	}

	// phone, pwd, imei -> the user with a new sid
	private Map<String, Object> login(String actioncode, Map<String, String> f) {
		Store.User user = store.users.get(f.get("phone"));
		if (user == null) {
			return Module.fail(actioncode, 20);
		}
		if (!user.pwd.equals(f.get("pwd"))) {
			return Module.fail(actioncode, 9);
		}
		user.imei = f.get("imei");
		user.sid = Store.newSid();
		return answerUser(actioncode, user);
	}

	// userId, sid
	private Map<String, Object> logout(String actioncode, Map<String, String> f) {
		Store.User user = store.userById(f.get("userId"));
		if (user == null) {
			return Module.fail(actioncode, 20);
		}
		if (user.sid == null || !user.sid.equals(f.get("sid"))) {
			return Module.fail(actioncode, 8);
		}
		user.sid = null;
		return Module.done(actioncode);
	}

	// userId, sid, nickname, sex -> the user
	private Map<String, Object> edit(String actioncode, Map<String, String> f) {
		Store.User user = store.userById(f.get("userId"));
		if (user == null) {
			return Module.fail(actioncode, 20);
		}
		if (user.sid == null || !user.sid.equals(f.get("sid"))) {
			return Module.fail(actioncode, 8);
		}
		if (f.get("nickname") != null) {
			user.nickname = f.get("nickname");
		}
		if (f.get("sex") != null) {
			user.sex = Integer.parseInt(f.get("sex"));
		}
		return answerUser(actioncode, user);
	}

	// phone, newpwd, checkcode (the SMS code of type 1)
	private Map<String, Object> resetPassword(String actioncode, Map<String, String> f) {
		Store.User user = store.users.get(f.get("phone"));
		if (user == null) {
			return Module.fail(actioncode, 20);
		}
		Map<String, Object> refused = checkCode(actioncode, f.get("checkcode"), user.phone + "/1");
		if (refused != null) {
			return refused;
		}
		user.pwd = f.get("newpwd");
		return Module.done(actioncode);
	}

	// the SMS code kept under key (phone/type) against the one typed: null when it matches, and then it is used up
	private Map<String, Object> checkCode(String actioncode, String checkcode, String key) {
		if (checkcode == null || checkcode.isEmpty()) {
			return Module.fail(actioncode, 19);
		}
		Store.SmsCode code = store.smsCodes.get(key);
		if (code == null || !String.valueOf(code.code).equals(checkcode)) {
			return Module.fail(actioncode, 18);
		}
		if (System.currentTimeMillis() > code.expiresAt) {
			return Module.fail(actioncode, 17);
		}
		store.smsCodes.remove(key);
		return null;
	}

	// the fields UserLoginResult, UserRegisterResult and UserEditorResult read
	private static Map<String, Object> answerUser(String actioncode, Store.User user) {
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("userid", user.userid);
		answer.put("phone", user.phone);
		answer.put("nickname", user.nickname);
		answer.put("sex", user.sex);
		answer.put("iconurl", user.iconurl);
		answer.put("imei", user.imei);
		answer.put("pwd", user.pwd);
		answer.put("sid", user.sid);
		answer.put("ditchName", user.ditchName);
		return answer;
	}
}
