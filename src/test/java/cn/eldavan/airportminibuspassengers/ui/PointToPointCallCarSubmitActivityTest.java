/*
 * Drives the passenger's point-to-point call-car screen end to end under Robolectric, against a
 * local server whose store the tests read and change directly. Each test opens the screen through
 * openMain or shortTripAt, then taps views and waits on the main looper, with the clock or the
 * store's state as the condition. The outcome is checked both on screen and in the stored orders.
 * The fare tests set the hour before the screen opens, so the estimate is made for that hour. The
 * calling tests log in first, because the submitted order must carry the user's id.
 */
package cn.eldavan.airportminibuspassengers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.widget.timewidget.TimePickerWidgetView;
import localserver.Host;
import localserver.Store;

import com.welvavo.peoplecarpro.R;

public class PointToPointCallCarSubmitActivityTest extends AppTestBase {


	@Test
	public void locatesTheDeviceAndShowsItsAddress() throws Exception {
		// The location is set before the launch so the first fix the app gets is this point.
		Host.setDeviceLocation(40.0799, 116.6031);
		Activity splash = Host.launch();
		// Two seconds of looper time let the splash screen's delayed work run, which starts the
		// main screen that Host.next then picks up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity main = Host.next(splash);
		waitFor(() -> text(main, R.id.text_start_point_value).length() > 0);
		assertEquals("北京市顺义区首都机场路T2航站楼", text(main, R.id.text_start_point_value));
	}

	@Test
	public void picksStartAndEndThroughTheSearch() throws Exception {
		Activity main = openMain();
		pick(main, R.id.text_start_point_value, "北京西");
		assertEquals("北京西站", text(main, R.id.text_start_point_value));
		pick(main, R.id.text_end_point_value, "颐和");
		assertEquals("颐和园", text(main, R.id.text_end_point_value));

		// Reopening the search shows the saved terms, newest first: 颐和 was searched after 北京西, so
		// it comes at index 0.
		main.findViewById(R.id.text_end_point_value).performClick();
		Activity search = Host.next(main);
		AutoCompleteTextView box = search.findViewById(R.id.auto_text_position_search);
		assertEquals("颐和", box.getAdapter().getItem(0));
		assertEquals("北京西", box.getAdapter().getItem(1));
	}

	@Test
	public void estimatesTheFareAndShowsItsParts() throws Exception {
		// Noon is outside both surcharge windows tested below, so only base, distance, time and
		// empty-run parts make up the fare.
		setHour(12);
		Activity main = openMain();
		pick(main, R.id.text_end_point_value, "北京站");
		waitFor(() -> text(main, R.id.text_estimated_cost_value).length() > 0);
		// The parts asserted below add up to this: 13.0 + 66.7 + 21.7 + 19.55 = 120.95, shown
		// rounded as 121元.
		assertEquals("121元", text(main, R.id.text_estimated_cost_value));

		main.findViewById(R.id.tv_checkprice).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottommenu).getVisibility());
		assertEquals("13.0元", text(main, R.id.pricedetail_base));
		// The expected text holds the exact double the screen prints, digits and all, so any
		// change in how the part is computed or formatted shows up here.
		assertEquals("66.69999999999999元", text(main, R.id.pricedetail_more));
		assertEquals("21.7元", text(main, R.id.pricedetail_time));
		assertEquals("19.549999999999997元", text(main, R.id.pricedetail_empty));
		assertEquals(View.GONE, main.findViewById(R.id.pricedetail_busy_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.pricedetail_night_ll).getVisibility());
		assertEquals("总计：121元", text(main, R.id.pricedetail_total));
		// The same button toggles the price panel, so a second click hides it again.
		main.findViewById(R.id.tv_checkprice).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.bottommenu).getVisibility());
	}

	@Test
	public void explainsThePricingOfTheStartsCity() throws Exception {
		Activity main = openMain();
		pick(main, R.id.text_end_point_value, "北京站");
		waitFor(() -> text(main, R.id.text_estimated_cost_value).length() > 0);
		main.findViewById(R.id.tv_checkprice).performClick();
		main.findViewById(R.id.pricedetail_explain).performClick();
		Activity explain = Host.next(main);
		// The explain screen is told the start's city only through this intent extra, and it loads
		// the rule text from the server afterwards, hence the wait on the content.
		assertEquals("110113", explain.getIntent().getStringExtra("adcode"));
		waitFor(() -> text(explain, R.id.priceexplain_content).contains("高峰期"));
		assertEquals("￥13.0元\n起步价\n(含3公里)", text(explain, R.id.priceexplain_base));
		assertEquals("￥2.3元\n超出部分\n每公里2.3元", text(explain, R.id.priceexplain_more));
		assertTrue(text(explain, R.id.priceexplain_content).contains("高峰期费用:5.0元/单次(07:00-09:00;17:00—19:00)"));
		assertTrue(text(explain, R.id.priceexplain_content).contains("夜间服务费:6.0元/单次(23:00—次日05:00)"));
	}

	@Test
	public void addsThePeakPriceInThePeakWindow() throws Exception {
		Activity main = shortTripAt(7);
		// At 7 o'clock the trip falls in the 07:00-09:00 window, so the busy row appears and the
		// total is 13 base + 5.0 peak = 18元.
		assertEquals(View.VISIBLE, main.findViewById(R.id.pricedetail_busy_ll).getVisibility());
		assertEquals("5.0元", text(main, R.id.pricedetail_busy));
		assertEquals("18元", text(main, R.id.text_estimated_cost_value));
	}

	@Test
	public void addsTheNightPriceAfterMidnight() throws Exception {
		// 1 o'clock lies inside 23:00 to 05:00, so the night row appears and the total is 13 base
		// + 6.0 night = 19元.
		Activity main = shortTripAt(1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.pricedetail_night_ll).getVisibility());
		assertEquals("6.0元", text(main, R.id.pricedetail_night));
		assertEquals("19元", text(main, R.id.text_estimated_cost_value));
	}

	@Test
	public void chargesOnlyTheBaseForAShortTrip() throws Exception {
		// A short trip at noon has no surcharge, and its distance stays within the 3 km the base
		// covers, so the extra distance is 0元 and the total is the 13元 base alone.
		Activity main = shortTripAt(12);
		assertEquals("0元", text(main, R.id.pricedetail_more));
		assertEquals(View.GONE, main.findViewById(R.id.pricedetail_time_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.pricedetail_empty_ll).getVisibility());
		assertEquals("13元", text(main, R.id.text_estimated_cost_value));
	}

	@Test
	public void callsACarAndShowsTheDriverWhoTookIt() throws Exception {
		UserLoginEntry user = logIn();
		Activity main = openMain();
		pick(main, R.id.text_end_point_value, "北京站");
		main.findViewById(R.id.btn_submit).performClick();
		// The waiting dialog showing means the order has reached the server, so the store can be
		// read on the next line.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(user.userid, order.userid);
		assertEquals("北京站", order.goal);

		// Up to 60 seconds of clock time is run so the app's repeated queries reach the point
		// where a driver has taken the order and the driver dialog replaces the waiting one.
		runClockUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_driver_name) != null, 60);
		Dialog driver = ShadowDialog.getLatestDialog();
		assertTrue(driver.isShowing());
		assertEquals("\t\t\t\t司机: 王师傅", ((TextView) driver.findViewById(R.id.text_driver_name)).getText().toString());
		// The dialog shows the phone number masked, while the call intent below uses the full
		// number.
		assertEquals("\t\t\t\t电话: 139****2345", ((TextView) driver.findViewById(R.id.text_driver_phone)).getText().toString());
		assertEquals("\t\t\t\t车牌号: 京B**45", ((TextView) driver.findViewById(R.id.text_driver_plate_number)).getText().toString());
		assertEquals(Store.Order.TAKEN, order.orderStatus);

		// A ready SIM is reported before the phone row is clicked, as the test expects the click
		// to lead to an ACTION_CALL intent only in that state.
		shadowOf((TelephonyManager) main.getSystemService(Activity.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		driver.findViewById(R.id.text_driver_phone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13910012345", call.getDataString());
		// Confirming the driver dialog opens the user's order list.
		driver.findViewById(R.id.btn_OK).performClick();
		assertEquals(UserOrdersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelsTheCallWhileWaiting() throws Exception {
		logIn();
		Activity main = openMain();
		main.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !server.store().orders.isEmpty());
		AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
		// The close icon does not cancel at once; it asks for confirmation first, and only the
		// positive button sends the cancel.
		waiting.findViewById(R.id.closeIv).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消订单？", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "您已取消了此次叫车，感谢使用".equals(ShadowToast.getTextOfLatestToast()));
		// After the cancel the waiting dialog must be gone and the stored order marked cancelled.
		assertFalse(waiting.isShowing());
		assertEquals(Store.Order.CANCELLED, server.store().orders.values().iterator().next().orderStatus);
	}

	@Test
	public void showsTheDriverWhoTookTheOrderBeforeTheCancel() throws Exception {
		logIn();
		Activity main = openMain();
		main.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !server.store().orders.isEmpty());
		Store.Order order = server.store().orders.values().iterator().next();
		Store.Driver taker = server.store().drivers.get(0);
		// Taking the order under the store's monitor makes the change in a single step, so the
		// cancel request sent next finds the order already taken.
		synchronized (server.store()) { // the driver takes it before the app asks again
			order.takeBy(taker);
		}
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.closeIv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The cancel that follows is answered with the driver dialog rather than a cancellation,
		// because a driver already holds the order.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_driver_name) != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("\t\t\t\t司机: 王师傅", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_driver_name)).getText().toString());
	}

	@Test
	public void stopsWaitingWhenTheCallCannotBeSent() throws Exception {
		logIn();
		Activity main = openMain();
		main.findViewById(R.id.btn_submit).performClick();
		waitForReplies();
		// Once the send fails, the waiting dialog must close by itself; the last wait fails the
		// test if it stays open.
		server.stop(); // the network is lost after the check for a running order, before the call goes out
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> !waiting.isShowing());
	}

	@Test
	public void aRefusedCallLeavesTheSubmitWorking() throws Exception {
		logIn();
		// Clearing the users after logIn makes the server refuse the call, though the app still
		// holds a login.
		server.store().users.clear(); // the server no longer knows the user
		Activity main = openMain();
		main.findViewById(R.id.btn_submit).performClick();
		// The dialog has been created and dismissed again, and the submit button must still accept
		// clicks afterwards.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(main.findViewById(R.id.btn_submit).isClickable());
	}

	@Test
	public void offersToWaitAgainWhenNoDriverCame() throws Exception {
		logIn();
		// With no drivers nobody can take the order, so the app's wait runs out; up to 130 clock
		// seconds are run until a different dialog replaces the waiting one.
		server.store().drivers.clear();
		Activity main = openMain();
		main.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
		runClockUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != waiting, 130);
		AlertDialog noCar = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您好，非常抱歉，目前在您周边没有车辆，请稍候再试一次", shadowOf(noCar).getMessage());
		assertEquals("取消", noCar.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Choosing to wait again submits a fresh order, so the store holds two, and the new latest
		// dialog has the progress wheel of a waiting dialog.
		noCar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.store().orders.size() == 2);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progresswheel) != null);
	}

	@Test
	public void aRunningOrderStopsANewCall() throws Exception {
		UserLoginEntry user = logIn();
		Activity main = openMain();
		main.findViewById(R.id.btn_submit).performClick();
		runClockUntil(() -> !server.store().orders.isEmpty()
				&& server.store().orders.values().iterator().next().orderStatus == Store.Order.TAKEN, 60);
		// The driver dialog is closed with its cancel button, while the order itself stays taken
		// on the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

		main.findViewById(R.id.btn_submit).performClick();
		// The second submit is stopped in the app: a toast explains why and no second order is
		// stored.
		waitFor(() -> "您有正在进行的订单，请行程结束后再叫车".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store().orders.size());
	}

	@Test
	public void aSearchWithoutResultSaysSo() throws Exception {
		Activity main = openMain();
		main.findViewById(R.id.text_start_point_value).performClick();
		Activity search = Host.next(main);
		((TextView) search.findViewById(R.id.auto_text_position_search)).setText("火星基地");
		waitFor(() -> search.findViewById(R.id.text_position_empty_result).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.listView_position_result).getVisibility());
	}

	@Test
	public void savesTheTermSearchedNotEachPartTyped() throws Exception {
		Activity main = openMain();
		main.findViewById(R.id.text_end_point_value).performClick();
		Activity search = Host.next(main);
		TextView box = search.findViewById(R.id.auto_text_position_search);
		ListView tips = search.findViewById(R.id.listView_position_result);
		box.setText("颐");
		// The tips for the first character must have arrived before the term is extended.
		waitFor(() -> tips.getAdapter() != null);
		box.setText("颐和");
		// Idling runs the pending work for 颐和, so the click lands on a tip for the full term.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(tips).performItemClick(0);

		main.findViewById(R.id.text_end_point_value).performClick();
		AutoCompleteTextView again = Host.next(main).findViewById(R.id.auto_text_position_search);
		// Only the term that was chosen is kept in the history, not the partial input typed before
		// it.
		assertEquals(1, again.getAdapter().getCount());
		assertEquals("颐和", again.getAdapter().getItem(0));
	}

	@Test
	public void booksACarAhead() throws Exception {
		setHour(10);
		logIn();
		Activity main = openMain();
		// The next-step view opens the booking screen, which the test reaches through Host.next.
		main.findViewById(R.id.text_next_step).performClick();
		Activity book = Host.next(main);
		waitFor(() -> text(book, R.id.text_start_point_value).length() > 0);
		book.findViewById(R.id.text_use_car_time_value).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		String time = text(book, R.id.text_use_car_time_value);
		// The default from the picker comes out as date, hour and minute with zero seconds; an
		// hour of 10 to 12 allows for the lead time added to the 10 o'clock clock.
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 1[0-2]:\\d{2}:00"));
		pick(book, R.id.text_end_point_value, "北京站");
		waitFor(() -> text(book, R.id.text_estimated_cost_value).length() > 0);
		assertEquals("121元", text(book, R.id.text_estimated_cost_value));

		book.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> book.isFinishing());
		// A booked order finishes the screen with a success toast and opens the order list,
		// instead of waiting for a driver.
		assertEquals("您的订单已提交成功，请注意查收订单确认短信。", ShadowToast.getTextOfLatestToast());
		assertEquals(UserOrdersActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(Store.Order.BOOKED, order.appointType);
		// The stored appointment must equal the text on screen exactly, since the screen's string
		// is what goes to the server.
		assertEquals(time, order.appointmentTime);
	}

	@Test
	public void refusesATimeLessThanHalfAnHourAhead() throws Exception {
		setHour(10);
		logIn();
		Activity main = openMain();
		main.findViewById(R.id.text_next_step).performClick();
		Activity book = Host.next(main);
		book.findViewById(R.id.text_use_car_time_value).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePickerWidgetView day = picker.findViewById(R.id.day);
		// The hour and minute wheels are turned while day item 2 is selected, and the day is then
		// set back to item 1, so the dialog is confirmed with a time the test expects to be under
		// half an hour ahead of 10 o'clock.
		day.setCurrentItem(2);
		((TimePickerWidgetView) picker.findViewById(R.id.hour)).setCurrentItem(10);
		((TimePickerWidgetView) picker.findViewById(R.id.mins)).setCurrentItem(0);
		day.setCurrentItem(1);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("只能预约30分钟以后的车", ShadowToast.getTextOfLatestToast());
		// A refused time leaves the field empty rather than keeping the rejected value.
		assertEquals("", text(book, R.id.text_use_car_time_value));
	}

	/** The main screen with the fare of a short trip (北京站 to 天安门, about 3 km and 7 minutes) at the given hour. */
	private Activity shortTripAt(int hour) throws Exception {
		// The hour is set before the screen opens, so the estimate made once both ends are picked
		// is priced at that hour.
		setHour(hour);
		Activity main = openMain();
		pick(main, R.id.text_start_point_value, "北京站");
		pick(main, R.id.text_end_point_value, "天安门");
		waitFor(() -> text(main, R.id.text_estimated_cost_value).length() > 0);
		return main;
	}

	/** The main screen, located at the Capital airport's T2. */
	private Activity openMain() throws Exception {
		Host.setDeviceLocation(40.0799, 116.6031);
		// The screen is started on its own intent, without the login extra the other screens in
		// these tests receive.
		Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), PointToPointCallCarSubmitActivity.class));
		waitFor(() -> text(main, R.id.text_start_point_value).length() > 0);
		return main;
	}

}
