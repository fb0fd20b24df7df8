// Part of the local back-end stand-in: /pinche/order, the users' orders.
package localserver;

import java.util.Map;

class OrderModule implements Module {

	private final Store store;

	OrderModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "1240":
			return checkUnderWay(actioncode, f);
		case "1102":
			return book(actioncode, f);
		default:
			return Module.fail(actioncode, 98);
		}
	}

	// userId -> respcode "0" when no immediate order of the user's is under way, else "1" and the message shown
	private Map<String, Object> checkUnderWay(String actioncode, Map<String, String> f) {
		for (Store.Order order : store.orders.values()) {
			if (order.userid.equals(f.get("userId")) && order.appointType == Store.Order.IMMEDIATE
					&& (order.orderStatus == Store.Order.TAKEN || order.orderStatus == Store.Order.ON_TRIP)) {
				Map<String, Object> answer = answer(actioncode, "1");
				answer.put("resultmessage", "您有正在进行的订单，请行程结束后再叫车");
				return answer;
			}
		}
		return answer(actioncode, "0");
	}

	// the order's fields -> a new order booked ahead, waiting for a driver
	private Map<String, Object> book(String actioncode, Map<String, String> f) {
		if (store.userById(f.get("userId")) == null) {
			return Module.fail(actioncode, 20);
		}
		place(store, f);
		return Module.done(actioncode);
	}

	/** A new order of the user's from the fields that booking (1102) and calling now (1201) send. */
	static Store.Order place(Store store, Map<String, String> f) {
		Store.Order order = store.newOrder(f.get("userId"));
		order.userName = f.get("userName");
		order.userPhone = f.get("userPhone");
		order.appointType = Integer.parseInt(f.get("appointType"));
		order.ordertype = Integer.parseInt(f.get("ordertype"));
		order.appointmentTime = f.get("appointmentTime");
		order.origin = f.get("origin");
		order.goal = f.get("goal");
		order.originCoordinate = f.get("originCoordinate");
		order.goalCoordinate = f.get("goalCoordinate");
		order.citycode = f.get("citycode");
		order.ridingType = Integer.parseInt(f.get("ridingType"));
		order.passengerNum = Integer.parseInt(f.get("passengerNum"));
		order.cartype = Integer.parseInt(f.get("cartype"));
		return order;
	}

	/** An answer with a respcode other than Module's two-digit ones, where the screen checks another value. */
	static Map<String, Object> answer(String actioncode, String respcode) {
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("respcode", respcode);
		return answer;
	}
}
