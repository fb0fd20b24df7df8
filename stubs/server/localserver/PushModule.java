// Part of the local back-end stand-in: /pinche/push, calling a car now: the call goes out to the drivers, the
// app asks until one has taken it (a free driver takes it at the third asking), or cancels it. The drivers wait
// at the Capital airport's T2 and drive to the start at 30 km/h.
package localserver;

import java.util.Map;

import com.amap.api.services.core.Places;

class PushModule implements Module {

	private static final int POLLS_BEFORE_TAKEN = 3;
	private static final double DRIVERS_LAT = 40.0772, DRIVERS_LON = 116.5905, KM_PER_MINUTE = 0.5;

	private final Store store;
	private int lastPushId;

	PushModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "1201":
			return call(actioncode, f);
		case "1206":
			return poll(actioncode, f);
		case "1202":
			return cancel(actioncode, f);
		default:
			return Module.fail(actioncode, 98);
		}
	}

	// the order's fields -> tid (the new order) and hid (this call to the drivers)
	private Map<String, Object> call(String actioncode, Map<String, String> f) {
		if (store.userById(f.get("userId")) == null) {
			return Module.fail(actioncode, 20);
		}
		Store.Order order = OrderModule.place(store, f);
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("tid", String.valueOf(order.orderId));
		answer.put("hid", String.valueOf(++lastPushId));
		return answer;
	}

	// userId, tid when the app has it -> the driver once one has taken the order, how far from the start (metres)
	// and in how many minutes there
	private Map<String, Object> poll(String actioncode, Map<String, String> f) {
		Store.Order order = order(f);
		if (order == null) {
			return Module.fail(actioncode, 1);
		}
		if (order.orderStatus == Store.Order.WAITING && ++order.polls >= POLLS_BEFORE_TAKEN) {
			Store.Driver driver = freeDriver();
			if (driver != null) {
				order.takeBy(driver);
			}
		}
		Map<String, Object> answer = Module.done(actioncode);
		if (order.orderStatus == Store.Order.TAKEN) {
			answer.put("driverName", order.driverName);
			answer.put("terminalPhone", order.terminalPhone);
			answer.put("plateNumber", order.plateNumber);
			double metres = metresToStart(order);
			answer.put("distance", metres);
			answer.put("needtime", metres / 1000 / KM_PER_MINUTE);
		}
		return answer;
	}

	// from where the drivers wait to the order's start ("longitude;latitude"), along the great circle
	private static double metresToStart(Store.Order order) {
		String[] start = order.originCoordinate.split(";");
		return Math.round(Places.distance(DRIVERS_LAT, DRIVERS_LON, Double.parseDouble(start[1]), Double.parseDouble(start[0])));
	}

	// userId, tid when the app has it -> the waiting order cancelled; "0001" when a driver has taken it
	private Map<String, Object> cancel(String actioncode, Map<String, String> f) {
		Store.Order order = order(f);
		if (order == null || order.orderStatus != Store.Order.WAITING && order.orderStatus != Store.Order.TAKEN) {
			return Module.fail(actioncode, 1);
		}
		if (order.orderStatus == Store.Order.TAKEN) {
			return OrderModule.answer(actioncode, "0001");
		}
		order.orderStatus = Store.Order.CANCELLED;
		return Module.done(actioncode);
	}

	// by tid, else the user's latest immediate order
	private Store.Order order(Map<String, String> f) {
		String tid = f.get("tid");
		return tid == null ? store.latestImmediate(f.get("userId")) : store.orders.get(Integer.valueOf(tid));
	}

	// a driver with no order taken or under way
	private Store.Driver freeDriver() {
		for (Store.Driver driver : store.drivers) {
			boolean busy = false;
			for (Store.Order order : store.orders.values()) {
				busy |= driver.phone.equals(order.terminalPhone)
						&& (order.orderStatus == Store.Order.TAKEN || order.orderStatus == Store.Order.ON_TRIP);
			}
			if (!busy) {
				return driver;
			}
		}
		return null;
	}
}
