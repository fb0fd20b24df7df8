// Part of the local back-end stand-in: /pinche/coupon, the users' coupons and the coupon cards (codes) they bind.
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CouponModule implements Module {

	/** The coupon cards the server knows: code -> face value (yuan). */
	static final Map<String, Integer> CARDS = Map.of(
			"AB12CD34EF56GH78", 20,
			"JK90LM12NP34QR56", 30,
			"ST78UV90WX12YZ34", 50);
	/** How long a bound card stays valid. */
	static final long CARD_VALID_MILLIS = 90 * 24 * 3600 * 1000L;

	private final Store store;

	CouponModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "7101":
		case "7103":
		case "7104":
			return list(actioncode, f);
		case "7105":
			return bind(actioncode, f);
		default:
			return Module.fail(actioncode, 98);
		}
	}

	// userId -> flag (1, or -1 when there are none), couponlist: the unused (7101), used (7103) or expired (7104) ones
	private Map<String, Object> list(String actioncode, Map<String, String> f) {
		long now = System.currentTimeMillis();
		List<Map<String, Object>> couponlist = new ArrayList<Map<String, Object>>();
		for (Store.Coupon c : store.coupons.getOrDefault(f.get("userId"), new ArrayList<Store.Coupon>())) {
			String status = c.employDate != 0 ? "7103" : c.validDate < now ? "7104" : "7101";
			if (status.equals(actioncode)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("coupon_id", c.id);
				item.put("coupon_key", c.key);
				item.put("faceValue", c.faceValue);
				item.put("number", c.number);
				item.put("couponType", c.type);
				item.put("createDate", c.createDate);
				item.put("validDate", c.validDate);
				if (c.employDate != 0) {
					item.put("employDate", c.employDate);
				}
				couponlist.add(item);
			}
		}
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("flag", couponlist.isEmpty() ? -1 : 1);
		answer.put("couponlist", couponlist);
		return answer;
	}

	// userId, coupon_key -> flag 1 bound to the user, 0 already bound, -1 no such card
	private Map<String, Object> bind(String actioncode, Map<String, String> f) {
		String key = f.get("coupon_key");
		Map<String, Object> answer = Module.done(actioncode);
		if (!CARDS.containsKey(key)) {
			answer.put("flag", -1);
			return answer;
		}
		for (List<Store.Coupon> coupons : store.coupons.values()) {
			for (Store.Coupon c : coupons) {
				if (c.key.equals(key)) {
					answer.put("flag", 0);
					return answer;
				}
			}
		}
		store.addCoupon(f.get("userId"), key, CARDS.get(key), 2, System.currentTimeMillis() + CARD_VALID_MILLIS);
		answer.put("flag", 1);
		return answer;
	}
}
