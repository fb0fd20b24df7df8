/*
 * Tests the coupon screens against coupons seeded in the local server's store for user "10001":
 * the hub with its unused, used and expired lists, binding by exchange code, and choosing a coupon
 * for an order. Each test seeds the store, starts a screen with the logged-in user as an extra,
 * acts on it, and checks the rows shown, the toasts, the activity result or the store. Dates are
 * given to the store as epoch milliseconds at local midnight, matching the dates the lists print.
 */
package cn.eldavan.airportminibuspassengers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.eldavan.airportminibuspassengers.info.UserOrder;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import localserver.Host;
import localserver.Store;

import com.welvavo.peoplecarpro.R;

public class CouponActivityTest extends AppTestBase {

	@Test
	public void theCouponScreenOpensTheUnusedAndUsedLists() throws Exception {
		UserLoginEntry user = logIn();
		// addCoupon returns the record. Its createDate sets the start of the validity range the
		// row prints, here "2025-01-01 至 2099-12-31".
		Store.Coupon unused = server.store().addCoupon("10001", "AB12CD34EF56GH78", 20, 2, day(2099, 12, 31));
		unused.createDate = day(2025, 1, 1);
		// Setting employDate is what puts this coupon in the used list, where its use date is
		// printed.
		server.store().addCoupon("10001", "JK90LM12NP34QR56", 30, 1, day(2099, 12, 31)).employDate = day(2025, 3, 8);
		Activity hub = start(CouponActivity.class, "UserLoginEntry", user, null, null);

		hub.findViewById(R.id.text_unused_coupon).performClick();
		String shows = rows(Host.next(hub), R.id.list_uunsed_coupons, 1);
		assertShows(shows, "AB12CD34EF56GH78", "20", "1", "实体券", "可用", "2025-01-01 至 2099-12-31");

		hub.findViewById(R.id.text_used_coupon).performClick();
		shows = rows(Host.next(hub), R.id.list_used_coupons, 1);
		assertShows(shows, "JK90LM12NP34QR56", "30", "1", "APP首次注册", "使用时间：\n  2025-03-08");
	}

	@Test
	public void anExpiredCouponShowsOnlyInTheExpiredList() throws Exception {
		UserLoginEntry user = logIn();
		// The end date has already passed, so the coupon appears in neither the unused list nor
		// the used list, only the expired one.
		server.store().addCoupon("10001", "ST78UV90WX12YZ34", 50, 2, day(2025, 6, 30)).createDate = day(2025, 4, 1);
		Activity hub = start(CouponActivity.class, "UserLoginEntry", user, null, null);

		hub.findViewById(R.id.text_unused_coupon).performClick();
		Activity unused = Host.next(hub);
		// An empty unused list leaves the adapter at zero rows and shows a toast.
		waitFor(() -> "您没有未使用的优惠券".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) unused.findViewById(R.id.list_uunsed_coupons)).getAdapter().getCount());

		hub.findViewById(R.id.text_expired_coupon).performClick();
		String shows = rows(Host.next(hub), R.id.list_expired_coupons, 1);
		assertShows(shows, "ST78UV90WX12YZ34", "50", "1", "实体券", "2025-04-01 至 2025-06-30");
	}

	@Test
	public void bindingACodeGivesTheUserItsCoupon() throws Exception {
		Activity bind = start(CouponActivatedBindingActivity.class, "UserLoginEntry", logIn(), null, null);
		enterCode(bind, "AB12CD34EF56GH78");
		bind.findViewById(R.id.btn_coupon_activated_binding).performClick();
		waitFor(bind::isFinishing);
		assertEquals("恭喜您，优惠券兑换成功", ShadowToast.getTextOfLatestToast());
		// The bound coupon now appears under the logged-in user's id, with the face value seeded
		// for that code.
		Store.Coupon coupon = server.store().coupons.get("10001").get(0);
		assertEquals("AB12CD34EF56GH78", coupon.key);
		assertEquals(20, coupon.faceValue);
	}

	@Test
	public void anUnknownCodeAndABoundCodeAreRefused() throws Exception {
		// This code is already bound to user "10002", so a second binding must be refused.
		server.store().addCoupon("10002", "JK90LM12NP34QR56", 30, 2, day(2099, 12, 31));
		Activity bind = start(CouponActivatedBindingActivity.class, "UserLoginEntry", logIn(), null, null);
		enterCode(bind, "ZZZZ0000YYYY1111");
		bind.findViewById(R.id.btn_coupon_activated_binding).performClick();
		waitFor(() -> "兑换码不存在，请输入有效的兑换码".equals(ShadowToast.getTextOfLatestToast()));

		enterCode(bind, "JK90LM12NP34QR56");
		bind.findViewById(R.id.btn_coupon_activated_binding).performClick();
		waitFor(() -> "该兑换码已被绑定，请直接使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		// Neither attempt gives user "10001" any coupon list.
		assertFalse(server.store().coupons.containsKey("10001"));
	}

	@Test
	public void choosingACouponReturnsItToTheOrder() throws Exception {
		server.store().addCoupon("10001", "AB12CD34EF56GH78", 20, 2, day(2099, 12, 31));
		// The id is kept to compare with the one returned in the result.
		int id = server.store().addCoupon("10001", "JK90LM12NP34QR56", 30, 2, day(2099, 12, 31)).id;
		UserOrder order = new UserOrder();
		order.setOrderType(1);
		Activity select = start(SelectCouponActivity.class, "mUserLoginEntry", logIn(), "mUserOrder", order);
		rows(select, R.id.list_select_coupons, 2);

		ListView list = (ListView) select.findViewById(R.id.list_select_coupons);
		// Tapping row 0 and then row 1 leaves only row 1 chosen. The main looper is idled so that
		// the rows are redrawn before their images are read.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.img_unchoose, drawable(list, 0));
		assertEquals(R.drawable.img_choosed, drawable(list, 1));
		select.findViewById(R.id.text_next_step).performClick();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		// The value comes back as a string extra and the id as an int extra.
		assertEquals("30", result.getStringExtra("mCouponValue"));
		assertEquals(id, result.getIntExtra("mCouponID", 0));
	}

	@Test
	public void finishingBeforeTappingACouponClosesWithoutOne() throws Exception {
		server.store().addCoupon("10001", "AB12CD34EF56GH78", 20, 2, day(2099, 12, 31));
		UserOrder order = new UserOrder();
		order.setOrderType(1);
		Activity select = start(SelectCouponActivity.class, "mUserLoginEntry", logIn(), "mUserOrder", order);
		rows(select, R.id.list_select_coupons, 1);
		select.findViewById(R.id.text_next_step).performClick();
		assertTrue(select.isFinishing());
		// Finishing without a tap gives RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
	}

	@Test
	public void aCouponTappedAgainInADayRentIsNotReturned() throws Exception {
		int id = server.store().addCoupon("10001", "AB12CD34EF56GH78", 20, 2, day(2099, 12, 31)).id;
		server.store().addCoupon("10001", "JK90LM12NP34QR56", 30, 2, day(2099, 12, 31));
		UserOrder order = new UserOrder();
		order.setOrderType(2);
		Activity select = start(SelectCouponActivity.class, "mUserLoginEntry", logIn(), "mUserOrder", order);
		rows(select, R.id.list_select_coupons, 2);

		ListView list = (ListView) select.findViewById(R.id.list_select_coupons);
		// Taps row 0, then row 1, then row 1 again. In this order type the result still carries
		// row 0's coupon, 20 and its id.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(1);
		select.findViewById(R.id.text_next_step).performClick();
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("20", result.getStringExtra("mCouponValue"));
		assertEquals(id, result.getIntExtra("mCouponID", 0));
	}

	private static Activity start(Class<? extends Activity> screen, String key, Serializable value, String key2,
			Serializable value2) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
		// The second extra is added only when key2 is non-null. Callers pass null for a single
		// extra.
		if (key2 != null) {
			intent.putExtra(key2, value2);
		}
		return Host.start(intent);
	}

	/** Types the code four characters a box, as the user does: the focus moves on after each four. */
	private static void enterCode(Activity bind, String code) {
		int[] boxes = { R.id.edit_coupon_exchange_code_start, R.id.edit_coupon_exchange_code_center_fore,
				R.id.edit_coupon_exchange_code_center_behi, R.id.edit_coupon_exchange_code_end };
		// Only the first box is focused by hand. Each later box must already have focus when the
		// test reaches it. For example, "AB12CD34EF56GH78" goes in as AB12, CD34, EF56 and GH78.
		// The code must hold 16 characters, or substring throws.
		bind.findViewById(boxes[0]).requestFocus();
		for (int i = 0; i < 4; i++) {
			EditText box = (EditText) bind.findViewById(boxes[i]);
			assertTrue(box.hasFocus());
			box.setText(code.substring(4 * i, 4 * i + 4));
		}
	}

	private static int drawable(ListView list, int row) {
		ImageView image = (ImageView) list.getChildAt(row).findViewById(R.id.img_select_coupon);
		// getCreatedFromResId tells which drawable resource the image was made from, so chosen and
		// unchosen rows can be told apart.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static long day(int year, int month, int day) {
		// Local midnight of that day as epoch milliseconds.
		return LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
