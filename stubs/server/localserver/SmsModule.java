// Part of the local back-end stand-in: /pinche/sms, the verification codes (the text message itself is not sent).
package localserver;

import java.time.LocalDate;
import java.util.Map;
import java.util.Random;

class SmsModule implements Module {

	static final int MAX_PER_DAY = 5;
	static final int EXPIRY_MINUTES = 5;

	private final Store store;
	private final Random random = new Random();

	SmsModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "0006":
			return sendCode(actioncode, f);
		default:
			return Module.fail(actioncode, 98);
		}
	}

	// phone, type (0 register, 1 reset password) -> expiryDate (minutes); the code goes to the phone only
	private Map<String, Object> sendCode(String actioncode, Map<String, String> f) {
		String phone = f.get("phone");
		String type = f.get("type");
		if (phone == null || phone.isEmpty()) {
			return Module.fail(actioncode, 15);
		}
		if ("1".equals(type) && !store.users.containsKey(phone)) {
			return Module.fail(actioncode, 20);
		}
		String day = phone + "/" + LocalDate.now();
		int sent = store.smsSent.getOrDefault(day, 0);
		if (sent >= MAX_PER_DAY) {
			return Module.fail(actioncode, 16);
		}
		store.smsSent.put(day, sent + 1);
		int code = 1000 + random.nextInt(9000);
		store.smsCodes.put(phone + "/" + type, new Store.SmsCode(code, System.currentTimeMillis() + EXPIRY_MINUTES * 60000L));
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("expiryDate", EXPIRY_MINUTES);
		answer.put("desc", "验证码已发送");
		return answer;
	}
}
