// Part of the local back-end stand-in: /pinche/order, the users' orders.
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
		case "1101":
			return list(actioncode, f);
		case "1103":
			return update(actioncode, f);
		case "1310":
			return rent(actioncode, f);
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

	// userId, startPage (from 1), pageSize -> orderList: that page of the user's orders, the latest first
	private Map<String, Object> list(String actioncode, Map<String, String> f) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Order order : store.orders.values()) {
			if (order.userid.equals(f.get("userId")) && !order.deleted) {
				rows.add(0, row(order));
			}
		}
		int size = Integer.parseInt(f.get("pageSize"));
		int from = Math.min((Integer.parseInt(f.get("startPage")) - 1) * size, rows.size());
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("orderList", rows.subList(from, Math.min(from + size, rows.size())));
		return answer;
	}

	// one order with the fields the order list reads
	private static Map<String, Object> row(Store.Order order) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("orderId", order.orderId);
		row.put("appointType", order.appointType);
		row.put("payStatus", order.payStatus);
		row.put("payType", order.payType);
		row.put("createTime", order.createTime);
		row.put("appointmentTime", order.appointmentTime);
		row.put("origin", order.origin);
		row.put("goal", order.goal);
		row.put("originCoordinate", order.originCoordinate);
		row.put("ridingType", order.ridingType);
		row.put("passengerNum", order.passengerNum);
		row.put("actualFee", order.actualFee);
		row.put("totalFee", order.totalFee);
		row.put("orderStatus", order.orderStatus);
		row.put("ordertype", order.ordertype);
		row.put("plateNumber", order.plateNumber);
		row.put("driverName", order.driverName);
		row.put("terminalPhone", order.terminalPhone);
		return row;
	}

	// orderId, type 1 -> the order cancelled, refused with "4" once billing has started (on the trip) and "5" once
	// it is settled (to pay or paid); type 2 -> the order off the user's list, only once it is over and paid for
	private Map<String, Object> update(String actioncode, Map<String, String> f) {
		Store.Order order = store.orders.get(Integer.valueOf(f.get("orderId")));
		int status = order.orderStatus;
		if ("1".equals(f.get("type"))) {
			if (status == Store.Order.ON_TRIP) {
				return answer(actioncode, "4");
			}
			if (status == Store.Order.TO_PAY || order.payStatus != 0) {
				return answer(actioncode, "5");
			}
			if (status != Store.Order.WAITING && status != Store.Order.TAKEN) {
				return Module.fail(actioncode, 1);
			}
			order.orderStatus = Store.Order.CANCELLED;
		} else {
			if (status != Store.Order.CANCELLED && status != Store.Order.DRIVER_ABSENT
					&& status != Store.Order.PASSENGER_ABSENT && (status != Store.Order.TO_PAY || order.payStatus == 0)) {
				return Module.fail(actioncode, 1);
			}
			order.deleted = true;
		}
		return Module.done(actioncode);
	}

	// the rent's fields (ordertype 1 half a day, 2 a day; the coordinate as origin_coordinate from the confirm
	// screen) -> a car of the user's alone booked ahead, flag 1
	private Map<String, Object> rent(String actioncode, Map<String, String> f) {
		if (store.userById(f.get("userId")) == null) {
			return Module.fail(actioncode, 20);
		}
		f.put("appointType", String.valueOf(Store.Order.BOOKED));
		f.put("ridingType", "1");
		f.put("passengerNum", "1");
		f.putIfAbsent("originCoordinate", f.get("origin_coordinate"));
		place(store, f);
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("flag", 1);
		return answer;
	}

	/** A new order of the user's from the fields that booking (1102) and calling now (1201) send. */
	static Store.Order place(Store store, Map<String, String> f) {
		Store.Order order = store.newOrder(f.get("userId"));
		order.userName = f.get("userName");
		order.userPhone = f.get("userPhone");
		order.appointType = Integer.parseInt(f.get("appointType"));
		order.ordertype = Integer.parseInt(f.getOrDefault("ordertype", "0")); // the airport shuttle sends none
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
