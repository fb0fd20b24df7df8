// Part of the local back-end stand-in: /pinche/invoice, the invoices over the users' paid orders and their saved
// invoice information.
package localserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class InvoiceModule implements Module {

	/** How many entries of invoice information a user may save. */
	static final int MAX_SAVED = 5;

	private final Store store;

	InvoiceModule(Store store) {
		this.store = store;
	}

	@Override
	public Map<String, Object> handle(String actioncode, Map<String, String> f) {
		switch (actioncode) {
		case "4101":
			return invoiced(actioncode, f);
		case "4102":
			return uninvoiced(actioncode, f);
		case "4103":
			return invoiceOrders(actioncode, f);
		case "4201":
			return invoiceByHand(actioncode, f);
		case "4202":
			return check(actioncode, f);
		case "4203":
			return save(actioncode, f);
		case "4204":
			return saved(actioncode, f);
		case "4205":
			return single(actioncode, f);
		case "4206":
			return change(actioncode, f);
		case "4207":
			return delete(actioncode, f);
		default:
			return Module.fail(actioncode, 98);
		}
	}

	// userId -> invoiceList: the user's invoices
	private Map<String, Object> invoiced(String actioncode, Map<String, String> f) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Invoice invoice : invoices(f)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("amount", invoice.amount);
			item.put("createTime", invoice.createTime);
			item.put("invoiceTitle", invoice.title);
			list.add(item);
		}
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("invoiceList", list);
		return answer;
	}

	// userId -> orderList: the user's paid orders that no invoice covers yet, the fee in whole yuan
	private Map<String, Object> uninvoiced(String actioncode, Map<String, String> f) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Order order : store.orders.values()) {
			if (invoiceable(order, f)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", order.orderId);
				item.put("orderTime", millis(order.createTime));
				item.put("origin", order.origin);
				item.put("goal", order.goal);
				item.put("actualFee", String.valueOf(Math.round(order.actualFee)));
				list.add(item);
			}
		}
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("orderList", list);
		return answer;
	}

	// userId, order_id ("id,id,..."), amount, the title and mailing fields -> flag 1 invoice recorded,
	// 0 when an order is not one of the user's paid orders still to invoice
	private Map<String, Object> invoiceOrders(String actioncode, Map<String, String> f) {
		Store.Invoice invoice = invoice(f);
		for (String id : f.get("order_id").split(",")) {
			Store.Order order = store.orders.get(Integer.valueOf(id));
			if (order == null || !invoiceable(order, f)) {
				return flag(actioncode, "0");
			}
			invoice.orderIds.add(order.orderId);
		}
		invoices(f).add(invoice);
		return flag(actioncode, "1");
	}

	// userId, order_code, ride_date, start_place, end_place, amount, the title and mailing fields -> flag 1 recorded
	private Map<String, Object> invoiceByHand(String actioncode, Map<String, String> f) {
		Store.Invoice invoice = invoice(f);
		invoice.orderCode = f.get("order_code");
		invoice.rideDate = f.get("ride_date");
		invoice.startPlace = f.get("start_place");
		invoice.endPlace = f.get("end_place");
		invoices(f).add(invoice);
		return flag(actioncode, "1");
	}

	// userId, the title and mailing fields -> addressid of the saved entry with these fields ("0" if none), count saved
	private Map<String, Object> check(String actioncode, Map<String, String> f) {
		Store.InvoiceAddress same = same(f, null);
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("addressid", same == null ? "0" : same.id);
		answer.put("count", saved(f).size());
		return answer;
	}

	// userId, the title and mailing fields, saveflag -> with saveflag 1: flag 0 saved, 1 already saved, 2 five saved
	// already; with saveflag 0 nothing is saved (flag 0, addressid "0")
	private Map<String, Object> save(String actioncode, Map<String, String> f) {
		Map<String, Object> answer = flag(actioncode, "0");
		answer.put("addressid", "0");
		if ("1".equals(f.get("saveflag"))) {
			Store.InvoiceAddress same = same(f, null);
			if (same != null) {
				answer.put("flag", "1");
				answer.put("addressid", same.id);
			} else if (saved(f).size() >= MAX_SAVED) {
				answer.put("flag", "2");
			} else {
				answer.put("addressid", store.addInvoiceAddress(f.get("userId"), f.get("invoice_title"),
						f.get("receivename"), f.get("telephone"), f.get("address"), f.get("postcode")).id);
			}
		}
		return answer;
	}

	// userId -> addressList: the user's saved entries
	private Map<String, Object> saved(String actioncode, Map<String, String> f) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.InvoiceAddress entry : saved(f)) {
			list.add(item(entry));
		}
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("addressList", list);
		return answer;
	}

	// userId, addressid -> address: that saved entry
	private Map<String, Object> single(String actioncode, Map<String, String> f) {
		Store.InvoiceAddress entry = find(f);
		if (entry == null) {
			return Module.fail(actioncode, 1);
		}
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("address", item(entry));
		return answer;
	}

	// userId, addressid, the title and mailing fields -> flag 0 changed, 1 another entry has them, 2 no such entry
	private Map<String, Object> change(String actioncode, Map<String, String> f) {
		Store.InvoiceAddress entry = find(f);
		if (entry == null) {
			return flag(actioncode, "2");
		}
		if (same(f, entry) != null) {
			return flag(actioncode, "1");
		}
		entry.title = f.get("invoice_title");
		entry.receiver = f.get("receivename");
		entry.phone = f.get("telephone");
		entry.address = f.get("address");
		entry.postcode = f.get("postcode");
		return flag(actioncode, "0");
	}

	// userId, addressid -> flag 1 deleted, 0 no such entry
	private Map<String, Object> delete(String actioncode, Map<String, String> f) {
		return flag(actioncode, saved(f).remove(find(f)) ? "1" : "0");
	}

	private boolean invoiceable(Store.Order order, Map<String, String> f) {
		if (!order.userid.equals(f.get("userId")) || order.payStatus == 0) {
			return false;
		}
		for (Store.Invoice invoice : invoices(f)) {
			if (invoice.orderIds.contains(order.orderId)) {
				return false;
			}
		}
		return true;
	}

	private Store.Invoice invoice(Map<String, String> f) {
		Store.Invoice invoice = new Store.Invoice();
		invoice.amount = f.get("amount");
		invoice.title = f.get("invoice_title");
		invoice.receiver = f.get("receivename");
		invoice.phone = f.get("telephone");
		invoice.address = f.get("address");
		invoice.postcode = f.get("postcode");
		invoice.createTime = System.currentTimeMillis();
		return invoice;
	}

	private List<Store.Invoice> invoices(Map<String, String> f) {
		return store.invoices.computeIfAbsent(f.get("userId"), k -> new ArrayList<Store.Invoice>());
	}

	private List<Store.InvoiceAddress> saved(Map<String, String> f) {
		return store.invoiceAddresses.computeIfAbsent(f.get("userId"), k -> new ArrayList<Store.InvoiceAddress>());
	}

	/** The user's saved entry that the fields name by addressid, or null. */
	private Store.InvoiceAddress find(Map<String, String> f) {
		for (Store.InvoiceAddress entry : saved(f)) {
			if (entry.id.equals(f.get("addressid"))) {
				return entry;
			}
		}
		return null;
	}

	/** The user's saved entry, other than but, that holds these fields, or null. */
	private Store.InvoiceAddress same(Map<String, String> f, Store.InvoiceAddress but) {
		for (Store.InvoiceAddress entry : saved(f)) {
			if (entry != but && entry.sameAs(f)) {
				return entry;
			}
		}
		return null;
	}

	private static Map<String, Object> item(Store.InvoiceAddress entry) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("addressid", entry.id);
		item.put("invoiceTitle", entry.title);
		item.put("receivename", entry.receiver);
		item.put("telephone", entry.phone);
		item.put("address", entry.address);
		item.put("postcode", entry.postcode);
		return item;
	}

	private static Map<String, Object> flag(String actioncode, String flag) {
		Map<String, Object> answer = Module.done(actioncode);
		answer.put("flag", flag);
		return answer;
	}

	/** An order's time ("yyyy-MM-dd HH:mm:ss") in epoch milliseconds, as the lists send times. */
	private static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
	}
}
