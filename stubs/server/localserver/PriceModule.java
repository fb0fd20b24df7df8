// Part of the local back-end stand-in: /pinche/price, the price strategies and the airport shuttle's fare.
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PriceModule implements Module {

	/** The airport shuttle's fixed price: the base covers the first kilometres, then a price a kilometre; more at night. */
	private static final double SHUTTLE_BASE = 60, SHUTTLE_PER_KM = 2.5, SHUTTLE_NIGHT = 20;
	private static final int SHUTTLE_BASE_KM = 20, NIGHT_FROM = 23, NIGHT_TO = 5;

	private final Store store;

	PriceModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "0304":
			return strategies(actioncode, f);
		case "0303":
			return shuttleFare(actioncode, f);
		default:
			return Module.fail(actioncode, 98);
		}
	}

	// citycode (a district's adcode) -> pricelist: the strategy of its city, none for a city without one
	private Map<String, Object> strategies(String actioncode, Map<String, String> f) {
		List<Store.PriceStrategy> pricelist = new ArrayList<Store.PriceStrategy>();
		Store.PriceStrategy strategy = store.prices.get(f.get("citycode").substring(0, 4) + "00");
		if (strategy != null) {
			pricelist.add(strategy);
		}
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("pricelist", pricelist);
		return answer;
	}

	// mellige (km), appointTime ("yyyy-MM-dd HH:mm:ss") -> actualFee: the shuttle's fixed price for that distance at that hour
	private Map<String, Object> shuttleFare(String actioncode, Map<String, String> f) {
		double km = Double.parseDouble(f.get("mellige"));
		int hour = Integer.parseInt(f.get("appointTime").substring(11, 13));
		double fee = SHUTTLE_BASE + Math.max(0, km - SHUTTLE_BASE_KM) * SHUTTLE_PER_KM;
		if (hour >= NIGHT_FROM || hour < NIGHT_TO) {
			fee += SHUTTLE_NIGHT;
		}
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("actualFee", fee);
		return answer;
	}
}
