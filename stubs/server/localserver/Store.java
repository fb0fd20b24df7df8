// Part of the local back-end stand-in: the in-memory data, fresh for each start.
package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

	/** Users by phone. */
	public final Map<String, User> users = new HashMap<String, User>();
	/** The last SMS code by phone + "/" + type (0 register, 1 reset password). */
	public final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
	/** SMS sent by phone + "/" + day. */
	public final Map<String, Integer> smsSent = new HashMap<String, Integer>();
	/** Coupons by user id (CouponModule). */
	public final Map<String, List<Coupon>> coupons = new HashMap<String, List<Coupon>>();
	private int lastCouponId = 100;

	/** Gives the user a new unused coupon, created now and valid until validDate (epoch milliseconds). */
	public Coupon addCoupon(String userid, String key, int faceValue, int type, long validDate) {
		Coupon coupon = new Coupon();
		coupon.id = ++lastCouponId;
		coupon.key = key;
		coupon.faceValue = faceValue;
		coupon.type = type;
		coupon.createDate = System.currentTimeMillis();
		coupon.validDate = validDate;
		coupons.computeIfAbsent(userid, k -> new ArrayList<Coupon>()).add(coupon);
		return coupon;
	}

	/** Invoices by user id, in the order they were asked for (InvoiceModule). */
	public final Map<String, List<Invoice>> invoices = new HashMap<String, List<Invoice>>();
	/** Saved invoice information (title and mailing address) by user id, five at most (InvoiceModule). */
	public final Map<String, List<InvoiceAddress>> invoiceAddresses = new HashMap<String, List<InvoiceAddress>>();
	private int lastInvoiceAddressId = 300;

	/** Saves an entry of invoice information for the user. */
	public InvoiceAddress addInvoiceAddress(String userid, String title, String receiver, String phone, String address,
			String postcode) {
		InvoiceAddress entry = new InvoiceAddress();
		entry.id = String.valueOf(++lastInvoiceAddressId);
		entry.title = title;
		entry.receiver = receiver;
		entry.phone = phone;
		entry.address = address;
		entry.postcode = postcode;
		invoiceAddresses.computeIfAbsent(userid, k -> new ArrayList<InvoiceAddress>()).add(entry);
		return entry;
	}

	/** All users' orders by order id, in the order they were placed. */
	public final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	/** The drivers who take immediate orders. */
	public final List<Driver> drivers = new ArrayList<Driver>(List.of(
			new Driver("王建国", "13910012345", "京B12345"),
			new Driver("李卫东", "13910023456", "京B23456"),
			new Driver("赵春生", "13910034567", "京B34567")));
	/** Price strategies by city adcode (the district adcode's first four digits + "00"). */
	public final Map<String, PriceStrategy> prices = new HashMap<String, PriceStrategy>(Map.of(
			"110100", new PriceStrategy("北京经济型", 13, 3, 2.3, 10, 0.4, 0.4, 5, 6, 15, 1.15),
			"310100", new PriceStrategy("上海经济型", 14, 3, 2.5, 10, 0.5, 0.5, 5, 6, 15, 1.2)));
	private int lastUserId = 10000;
	private int lastOrderId = 20000;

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

	/** A new order of the user, placed now and waiting for a driver. */
	Order newOrder(String userid) {
		Order order = new Order();
		order.orderId = ++lastOrderId;
		order.userid = userid;
		order.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		orders.put(order.orderId, order);
		return order;
	}

	/** The user's latest immediate order, or null. */
	Order latestImmediate(String userid) {
		Order found = null;
		for (Order order : orders.values()) {
			if (order.userid.equals(userid) && order.appointType == Order.IMMEDIATE) {
				found = order;
			}
		}
		return found;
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

	/** A coupon of a user's; dates in epoch milliseconds. */
	public static class Coupon {
		public int id;
		/** The coupon's code. */
		public String key;
		public int faceValue;
		public int number = 1;
		/** 1 given at registration, 2 from a coupon card. */
		public int type;
		public long createDate;
		public long validDate;
		/** When it was used, 0 while unused. */
		public long employDate;
	}

	/** An invoice a user asked for: over some of the user's paid orders, or by hand for a trip it names. */
	public static class Invoice {
		/** The user's orders it covers (none when asked for by hand). */
		public final List<Integer> orderIds = new ArrayList<Integer>();
		/** By hand: the order number, ride date, start and end the user typed. */
		public String orderCode, rideDate, startPlace, endPlace;
		/** The amount in yuan, as the app sent it. */
		public String amount;
		public String title, receiver, phone, address, postcode;
		/** When it was asked for (epoch milliseconds). */
		public long createTime;
	}

	/** An entry of saved invoice information. */
	public static class InvoiceAddress {
		public String id;
		public String title, receiver, phone, address, postcode;

		boolean sameAs(Map<String, String> f) {
			return title.equals(f.get("invoice_title")) && receiver.equals(f.get("receivename"))
					&& phone.equals(f.get("telephone")) && address.equals(f.get("address"))
					&& postcode.equals(f.get("postcode"));
		}
	}

	/**
	 * One order, any kind; the fields carry the names of the order list's JSON (UserOrdersActivity).
	 * orderStatus: 1 waiting for a driver, 2 cancelled, 3 taken by a driver, 4 on the trip, 5 to pay,
	 * 6 driver no-show, 7 passenger no-show. payStatus 0 unpaid, else paid (payType 1 Alipay, 2 WeChat, 3 cash).
	 */
	public static class Order {
		public static final int WAITING = 1, CANCELLED = 2, TAKEN = 3, ON_TRIP = 4, TO_PAY = 5, DRIVER_ABSENT = 6,
				PASSENGER_ABSENT = 7;
		/** appointType: 1 booked ahead, 2 immediate. */
		public static final int BOOKED = 1, IMMEDIATE = 2;

		public int orderId;
		public String userid;
		public String userName;
		public String userPhone;
		public int appointType;
		/** 0 airport shuttle, 1 half-day rent, 2 day rent, 6 point to point. */
		public int ordertype;
		public int orderStatus = WAITING;
		public int payStatus;
		public int payType;
		public String createTime;
		public String appointmentTime;
		public String origin;
		public String goal;
		/** "longitude; latitude" */
		public String originCoordinate;
		public String goalCoordinate;
		/** The start's adcode. */
		public String citycode;
		public int ridingType;
		public int passengerNum;
		public int cartype;
		public double totalFee;
		public double actualFee;
		public String driverName = "";
		public String terminalPhone = "";
		public String plateNumber = "";
		/** Taken off the user's order list (1103, delete). */
		public boolean deleted;
		/** How often the app has asked whether a driver took it (1206). */
		public transient int polls;

		/** The driver takes the order. */
		public void takeBy(Driver driver) {
			driverName = driver.name;
			terminalPhone = driver.phone;
			plateNumber = driver.plate;
			orderStatus = TAKEN;
		}
	}

	public static class Driver {
		public final String name, phone, plate;

		public Driver(String name, String phone, String plate) {
			this.name = name;
			this.phone = phone;
			this.plate = plate;
		}
	}

	/** A price strategy, with the fields of the app's PriceStrategyInfo. */
	public static class PriceStrategy {
		public String pricename;
		public double baseprice, permellige, exclength, overminites, slowrun_addprice, peakprice, nightprice,
				emptyrun_price;
		public int lengthkm, baseminites, emptyrun;
		public String peakhour_mstart = "07:00:00", peakhour_mend = "09:00:00";
		public String peakhour_estart = "17:00:00", peakhour_eend = "19:00:00";
		public String nightadd_start = "23:00:00", nightadd_end = "05:00:00";

		PriceStrategy(String pricename, double baseprice, int lengthkm, double exclength, int baseminites,
				double overminites, double slowrun_addprice, double peakprice, double nightprice, int emptyrun,
				double emptyrun_price) {
			this.pricename = pricename;
			this.baseprice = baseprice;
			this.lengthkm = lengthkm;
			this.exclength = exclength;
			this.permellige = exclength;
			this.baseminites = baseminites;
			this.overminites = overminites;
			this.slowrun_addprice = slowrun_addprice;
			this.peakprice = peakprice;
			this.nightprice = nightprice;
			this.emptyrun = emptyrun;
			this.emptyrun_price = emptyrun_price;
		}
	}
}
