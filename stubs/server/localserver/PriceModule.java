// Part of the local back-end stand-in: /pinche/price, the price strategies.
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PriceModule implements Module {

	private final Store store;

	PriceModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "0304":
			return strategies(actioncode, f);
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
}
