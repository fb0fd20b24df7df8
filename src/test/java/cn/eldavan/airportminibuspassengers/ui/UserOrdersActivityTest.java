/*
 * Drives the My orders screen against orders put straight into the server's store by order(). Each
 * test opens the screen, acts through row views, the long-press listener, confirm dialogs or
 * synthetic touches, and waits until the list or the latest toast shows the server's answer. row()
 * and orders() assume the adapter is a HeaderViewListAdapter, with the pull-down header at
 * position 0. Some tests raise the screen height so every row plus a spare child is laid out,
 * letting them check how rows reused after a delete redraw.
 */
package cn.eldavan.airportminibuspassengers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.eldavan.airportminibuspassengers.info.UserOrder;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import localserver.Host;
import localserver.Store;

import com.welvavo.peoplecarpro.R;

public class UserOrdersActivityTest extends AppTestBase {

	@Test
	public void listsTheOrdersTenAtATimeAndRefreshes() throws Exception {
		// Eleven cancelled orders plus the taken one make twelve, more than the first page of ten,
		// so the first page ends with a load-more footer.
		for (int i = 1; i <= 11; i++) {
			order(20000 + i, Store.Order.CANCELLED, 0);
		}
		Store.Order latest = order(20012, Store.Order.TAKEN, 0);
		Activity screen = open(10);
		ListView list = screen.findViewById(R.id.list_user_orders);
		// The taken order's plate and driver phone appear masked down to their last four digits,
		// and the driver appears by surname with a title.
		assertShows(Host.shows(screen), "2025-06-01 09:30", "点对点", "北京西站", "首都机场T3航站楼", "京**2345", "王师傅", "139****2345",
				"86.0", "取消订单", "去付款");
		assertEquals(1, list.getFooterViewsCount());

		// This order is added after the first page has loaded, so only the pull-down reload can
		// bring it in; it lands first, on row 0, with the waiting tip.
		order(20013, Store.Order.WAITING, 0);
		pullDown(list);
		waitFor(() -> orders(list) == 10 && ((TextView) row(list, 0).findViewById(R.id.wait_tip)).isShown());
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the wrapper's last item; clicking it loads the rest, taking the count from
		// 10 to 13, and with nothing left the footer is removed.
		wrapper.getView(wrapper.getCount() - 1, null, list).performClick();
		waitFor(() -> orders(list) == 13);
		assertEquals(0, list.getFooterViewsCount());
		// Position 0 is the header, so position 2 is the second order: 20013 now comes first and
		// 20012 second.
		assertEquals(latest.orderId, ((UserOrder) list.getItemAtPosition(2)).getOrderID());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void anEmptyListPullsDownAndDeletingACancelledOrderLeavesTheOtherRowsWhole() throws Exception {
		// The store is empty here, so the first load ends in the no-orders toast; the three orders
		// are added only afterwards and arrive through the pull-down.
		Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), UserOrdersActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		ListView list = screen.findViewById(R.id.list_user_orders);
		waitFor(() -> "暂时没有订单".equals(ShadowToast.getTextOfLatestToast()));
		order(20001, Store.Order.TAKEN, 0);
		order(20002, Store.Order.WAITING, 0);
		Store.Order cancelled = order(20003, Store.Order.CANCELLED, 0);
		pullDown(list);
		// More than three children means the header and all three rows are laid out, so the delete
		// has existing row views to reuse.
		waitFor(() -> orders(list) == 3 && list.getChildCount() > 3);
		// the rows of the cancelled and the waiting order are reused for the waiting and the taken one
		longPressAndConfirm(list, 0);
		// Waiting until no layout is pending makes sure the reused rows have been rebound before
		// their text is read.
		waitFor(() -> orders(list) == 2 && !list.isLayoutRequested());
		assertTrue(cancelled.deleted);
		assertShows(Host.shows(screen), "正在为您安排车辆", "86.0", "取消订单", "京**2345", "王师傅", "139****2345");
	}

	@Test
	public void cancellingAnOrderShowsItCancelled() throws Exception {
		Store.Order order = order(20001, Store.Order.WAITING, 0);
		ListView list = open(1).findViewById(R.id.list_user_orders);
		cancelAndConfirm(list);
		// The bottom button bar of the row going GONE is the sign that the row has been redrawn as
		// cancelled.
		waitFor(() -> row(list, 0).findViewById(R.id.botton_ll).getVisibility() == View.GONE);
		assertEquals(Store.Order.CANCELLED, order.orderStatus);
	}

	@Test
	public void theDriversPhoneDialsTheDriver() throws Exception {
		order(20001, Store.Order.TAKEN, 0);
		Activity screen = open(1);
		// The SIM is set to ready before the tap; the call intent is then expected to carry the
		// unmasked terminal phone, not the masked one on screen.
		shadowOf((TelephonyManager) screen.getSystemService(Activity.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		row(screen.findViewById(R.id.list_user_orders), 0).findViewById(R.id.text_orders_driver_phone).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13910012345", call.getDataString());
	}

	@Test
	public void payingThroughWeChatShowsTheLogAndTheFailedResult() throws Exception {
		order(20001, Store.Order.TO_PAY, 0);
		Activity result = payThroughWeChat(open(1));
		assertEquals("微信支付结果： 支付失败", ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
	}

	@Test
	public void aSettledOrderCantBeCancelled() throws Exception {
		Store.Order order = order(20001, Store.Order.TAKEN, 0);
		ListView list = open(1).findViewById(R.id.list_user_orders);
		// The status changes only after the list has loaded, so the row still offers the cancel
		// button, but the server refuses the cancel as settled.
		order.orderStatus = Store.Order.TO_PAY;
		cancelAndConfirm(list);
		waitFor(() -> "此订单已经结算完成，无法取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Store.Order.TO_PAY, order.orderStatus);
	}

	@Test
	public void anUnpaidOrderCantBeDeleted() throws Exception {
		Store.Order order = order(20001, Store.Order.TO_PAY, 0);
		ListView list = open(1).findViewById(R.id.list_user_orders);
		longPressAndConfirm(list, 0);
		waitFor(() -> "请完成付款后，再删除订单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.deleted);
		// The refused delete leaves the row in the list as well as in the store.
		assertEquals(1, orders(list));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void rowsReusedAfterADeleteShowTheStateOfTheirNewOrders() throws Exception {
		order(20001, Store.Order.TAKEN, 0);
		order(20002, Store.Order.DRIVER_ABSENT, 0);
		order(20003, Store.Order.TO_PAY, 0);
		order(20004, Store.Order.PASSENGER_ABSENT, 0);
		ListView list = open(4).findViewById(R.id.list_user_orders);
		// With 2000dp of height, more than four children means all four rows and the header are on
		// screen.
		waitFor(() -> list.getChildCount() > 4);
		// each order moves up onto the row of the order above it
		longPressAndConfirm(list, 0);
		waitFor(() -> orders(list) == 3 && !list.isLayoutRequested());
		// After the delete, row 0 and row 2 hold different orders than before, and their operate
		// text and price must follow those orders, not whatever the row last showed.
		assertFalse(row(list, 0).findViewById(R.id.text_orders_show_operate).isShown());
		assertTrue(row(list, 0).findViewById(R.id.text_orders_order_price).isShown());
		assertTrue(row(list, 2).findViewById(R.id.text_orders_order_price).isShown());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void cancellingAPaidOrderOnAReusedRowLeavesTheOrderAboveIt() throws Exception {
		// Only this order has payStatus 1. Row 1 first holds the waiting order and, after the
		// delete, this paid one; the cancel must act on the paid order, so the server refuses it
		// and the waiting order stays WAITING.
		order(20001, Store.Order.TAKEN, 1);
		Store.Order waiting = order(20002, Store.Order.WAITING, 0);
		order(20003, Store.Order.CANCELLED, 0);
		ListView list = open(3).findViewById(R.id.list_user_orders);
		waitFor(() -> list.getChildCount() > 3);
		longPressAndConfirm(list, 0);
		waitFor(() -> orders(list) == 2 && !list.isLayoutRequested());
		row(list, 1).findViewById(R.id.btn_orders_cancel_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "此订单已经结算完成，无法取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Store.Order.WAITING, waiting.orderStatus);
	}

	/** An order of user 10001's, from 北京西站 to the airport, 86 yuan; taken orders have a driver. */
	private Store.Order order(int id, int status, int payStatus) {
		Store.Order order = new Store.Order();
		order.orderId = id;
		order.userid = "10001";
		order.appointType = Store.Order.BOOKED;
		order.ordertype = 6;
		order.orderStatus = status;
		order.payStatus = payStatus;
		order.createTime = "2025-05-30 18:00:00";
		order.appointmentTime = "2025-06-01 09:30";
		order.origin = "北京西站";
		order.goal = "首都机场T3航站楼";
		order.originCoordinate = "116.321; 39.894";
		order.passengerNum = 1;
		order.actualFee = order.totalFee = 86;
		// Only WAITING orders come without driver name, phone and plate; every other status gets
		// them.
		if (status != Store.Order.WAITING) {
			order.driverName = "王建国";
			order.terminalPhone = "13910012345";
			order.plateNumber = "京B12345";
		}
		// Orders are keyed by id, so reusing an id replaces the earlier order.
		server.store().orders.put(id, order);
		return order;
	}

	/** Opens My orders as the personal centre does, for user 10001, and waits for the first page. */
	private Activity open(int rows) throws Exception {
		Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), UserOrdersActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		ListView list = screen.findViewById(R.id.list_user_orders);
		// A child count above 1 waits for at least one row besides the header to be laid out, not
		// just for the adapter to hold the orders.
		waitFor(() -> orders(list) == rows && list.getChildCount() > 1);
		return screen;
	}

	private static int orders(ListView list) {
		// Counts only the wrapped orders, leaving out header and footer; returns 0 before any
		// adapter is set.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The row of the order at this index (the pull-down header is position 0). */
	private static View row(ListView list, int index) {
		// For index 0 with nothing scrolled, the first visible position is 0, so this gives child
		// 1.
		return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
	}

	/** Pulls the list down past its header and lets go, as the user's finger does. */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Touches start at y 10, move in steps of 30 from 40 down to 400 with event times offset
		// by y milliseconds, and lift at 400, 500 ms after the start.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	private static void longPressAndConfirm(ListView list, int index) {
		// The position and id passed are index + 1 to account for the header row.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, index), index + 1, index + 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static void cancelAndConfirm(ListView list) {
		row(list, 0).findViewById(R.id.btn_orders_cancel_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Taps 去付款 on the first row and WeChat pay on the pay screen; gives the WeChat result screen. */
	private static Activity payThroughWeChat(Activity screen) throws Exception {
		View pay = row(screen.findViewById(R.id.list_user_orders), 0).findViewById(R.id.btn_orders_pay_order);
		assertEquals("去付款", ((TextView) pay).getText().toString());
		pay.performClick();
		Activity payScreen = Host.next(screen);
		// The pay screen comes prefilled with the order's fare and id.
		assertEquals("86", text(payScreen, R.id.et_money));
		assertEquals("20001", text(payScreen, R.id.et_order_id));
		payScreen.findViewById(R.id.btn_wx_pay).performClick();
		// The pay screen writes a log of the request into pay_result before it asks for the result
		// screen that Host.next starts.
		waitFor(() -> text(payScreen, R.id.pay_result).contains("订单号：20001\n金额：86\n"));
		assertTrue(text(payScreen, R.id.pay_result).contains("已发起微信支付"));
		return Host.next(payScreen);
	}
}
