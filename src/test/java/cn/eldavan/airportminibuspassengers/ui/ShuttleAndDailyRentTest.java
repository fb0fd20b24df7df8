/*
 * Drives the airport pick-up and drop-off screen, the daily rent screen and the two confirm
 * screens under Robolectric, each started with the intent extras its caller would pass. Orders are
 * checked in the local server's store, including their type, times, places and, for calls made
 * now, their status and how many times the app has polled them. The polling tests run the clock
 * with runClockUntil or runSeconds and read polls afterwards to show that the app stopped asking
 * once a driver took the order or once the activity was recreated. The time-picker tests fix the
 * clock with setHour or setTime and check the earliest bookable time and the half-hour lead.
 */
package cn.eldavan.airportminibuspassengers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.widget.timewidget.TimePickerWidgetView;
import localserver.Host;
import localserver.Store;

import com.welvavo.peoplecarpro.R;

/** Airport pick-up and drop-off, daily rent, and their confirm screens, each started as its caller started it. */
public class ShuttleAndDailyRentTest extends AppTestBase {


	@Test
	public void booksAPickUpAheadWithItsFare() throws Exception {
		setHour(10);
		// The device is placed at the trip's far end; the pick-up screen fills its end point from
		// this location.
		Activity shuttle = shuttle(39.9029, 116.4272);
		shuttle.findViewById(R.id.text_create_time_value).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		String time = text(shuttle, R.id.text_create_time_value);
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 1[0-2]:\\d{2}:00"));
		((Spinner) shuttle.findViewById(R.id.spinner_pick_up_start_point)).setSelection(1);
		waitFor(() -> text(shuttle, R.id.text_shuttle_machine_melliage).contains("一口价"));
		// The summary shows distance, driving time and a fixed price, all as the server returned
		// them.
		assertEquals("行驶里程 : 32.6公里\n行驶时间 : 1小时2分钟\n一口价 : 87.5 元", text(shuttle, R.id.text_shuttle_machine_melliage));

		shuttle.findViewById(R.id.btn_call_car).performClick();
		waitFor(shuttle::isFinishing);
		assertEquals("您的订单已提交成功，请注意查收订单确认短信。", ShadowToast.getTextOfLatestToast());
		assertEquals(UserOrdersActivity.class.getName(), shadowOf(shuttle).getNextStartedActivity().getComponent().getClassName());
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(Store.Order.BOOKED, order.appointType);
		// ordertype 0 is what a pick-up booking is stored as in this test.
		assertEquals(0, order.ordertype);
		assertEquals(time, order.appointmentTime);
		assertEquals("北京首都国际机场T2航站楼", order.origin);
		// Coordinates are stored as longitude;latitude: the device at latitude 39.9029, longitude
		// 116.4272 yields 116.4272;39.9029 as the goal.
		assertEquals("116.592748;40.079529", order.originCoordinate);
		assertEquals(text(shuttle, R.id.text_pick_up_end_point_value), order.goal);
		assertEquals("116.4272;39.9029", order.goalCoordinate);
	}

	@Test
	public void droppingOffIsForNowAndADriverTakesTheCall() throws Exception {
		Activity shuttle = shuttle(39.9029, 116.4272);
		// The drop-off tab sets the time to 随叫随到 without opening a picker, so the order is sent as
		// an immediate call.
		shuttle.findViewById(R.id.btn_send_airplane).performClick();
		assertEquals("随叫随到", text(shuttle, R.id.text_create_time_value));
		waitFor(() -> text(shuttle, R.id.text_shuttle_machine_melliage).contains("一口价"));

		shuttle.findViewById(R.id.btn_call_car).performClick();
		// The clock is run until the latest dialog carries a driver name, that is, until the app
		// has polled long enough for a driver to take the order.
		runClockUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.text_driver_name) != null, 60);
		Dialog driver = ShadowDialog.getLatestDialog();
		assertEquals("\t\t\t\t司机: 王师傅", ((TextView) driver.findViewById(R.id.text_driver_name)).getText().toString());
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(Store.Order.IMMEDIATE, order.appointType);
		assertEquals(Store.Order.TAKEN, order.orderStatus);
		assertEquals(text(shuttle, R.id.text_send_start_point_value), order.origin);

		// As on the point-to-point screen, a ready SIM is reported before the phone row is
		// clicked, and the intent must dial the full number.
		shadowOf((TelephonyManager) shuttle.getSystemService(Activity.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		driver.findViewById(R.id.text_driver_phone).performClick();
		assertEquals("tel:13910012345", shadowOf(shuttle).getNextStartedActivity().getDataString());
	}

	@Test
	public void droppingOffStopsAskingWhenThePhoneTurns() throws Exception {
		Host.setDeviceLocation(39.9029, 116.4272);
		// The screen is built through an ActivityController, not Host.start, so that recreate can
		// imitate a turn of the phone later on.
		ActivityController<ShuttleMachineActivity> shuttle = Robolectric.buildActivity(ShuttleMachineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShuttleMachineActivity.class).putExtra("UserLoginEntry", logIn())).setup();
		shuttle.get().findViewById(R.id.btn_send_airplane).performClick();
		waitFor(() -> text(shuttle.get(), R.id.text_shuttle_machine_melliage).contains("一口价"));
		shuttle.get().findViewById(R.id.btn_call_car).performClick();
		// The clock runs only until the first poll, so the order is still waiting when the
		// activity is recreated.
		runClockUntil(() -> !server.store().orders.isEmpty() && server.store().orders.values().iterator().next().polls == 1, 10);
		shuttle.recreate();
		runSeconds(6);
		// After six more seconds the poll count is still 1: neither the old activity nor the
		// recreated one polled again.
		assertEquals(1, server.store().orders.values().iterator().next().polls);
	}

	@Test
	public void refusesAPickUpLessThanHalfAnHourAhead() throws Exception {
		setHour(10);
		Activity shuttle = Host.start(new Intent(RuntimeEnvironment.getApplication(), ShuttleMachineActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		shuttle.findViewById(R.id.text_create_time_value).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePickerWidgetView day = picker.findViewById(R.id.day);
		// The wheels are set while day item 2 is selected and the day is then turned back to item
		// 1, giving a time that at 10 o'clock the test expects to be under half an hour ahead.
		day.setCurrentItem(2);
		((TimePickerWidgetView) picker.findViewById(R.id.hour)).setCurrentItem(10);
		((TimePickerWidgetView) picker.findViewById(R.id.mins)).setCurrentItem(0);
		day.setCurrentItem(1);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("只能预约30分钟以后的车", ShadowToast.getTextOfLatestToast());
		// The rejected time is not kept in the field.
		assertEquals("", text(shuttle, R.id.text_create_time_value));
	}

	@Test
	public void theShuttleConfirmScreenCallsNowAndCancels() throws Exception {
		Activity confirm = Host.start(callNowConfirm());
		// The flight number passed in the intent is shown unchanged.
		assertEquals("CA1501", text(confirm, R.id.text_flight_no_value));
		confirm.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> !server.store().orders.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.closeIv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A cancel on the confirm screen finishes it, and the order's goal is the end point the
		// intent carried.
		waitFor(confirm::isFinishing);
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(Store.Order.CANCELLED, order.orderStatus);
		assertEquals("北京首都国际机场T3航站楼", order.goal);
	}

	@Test
	public void theShuttleConfirmScreenStopsAskingOnceADriverTakesTheCall() throws Exception {
		Activity confirm = Host.start(callNowConfirm());
		confirm.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !server.store().orders.isEmpty());
		AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
		// Up to 30 clock seconds are run until a new dialog, the taken one, replaces the waiting
		// dialog.
		runClockUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != waiting, 30);
		AlertDialog taken = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(waiting.isShowing());
		runSeconds(6);
		// After six more seconds the count is still 3 and the taken dialog is still the latest, so
		// no poll followed the one that reported the driver.
		assertEquals(3, server.store().orders.values().iterator().next().polls);
		assertEquals(taken, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theShuttleConfirmScreenStopsAskingWhenThePhoneTurns() throws Exception {
		ActivityController<ShuttleMachineSubmitActivity> confirm = Robolectric.buildActivity(ShuttleMachineSubmitActivity.class,
				callNowConfirm()).setup();
		confirm.get().findViewById(R.id.btn_submit).performClick();
		runClockUntil(() -> !server.store().orders.isEmpty() && server.store().orders.values().iterator().next().polls == 1, 10);
		// Recreating after the first poll must not leave a poll running; the order stays waiting
		// with a single poll.
		confirm.recreate();
		runSeconds(6);
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(1, order.polls);
		assertEquals(Store.Order.WAITING, order.orderStatus);
	}

	@Test
	public void choosesAnyQuarterOfAHourAfterTheEarliest() throws Exception {
		// At 10:05 the earliest bookable time lies before 11:00, so 11:00 is one of the later
		// quarters the wheels must accept.
		setTime(10, 5);
		UserLoginEntry user = logIn();
		Activity rent = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyRentActivity.class).putExtra("UserLoginEntry", user));
		rent.findViewById(R.id.text_create_time_value).performClick();
		// Wheel item 11 is taken as 11 o'clock and item 0 as minute 00, which the end of the shown
		// time confirms.
		chooseHourAndMinute(ShadowDialog.getLatestDialog(), 11, 0);
		assertTrue(text(rent, R.id.text_create_time_value).endsWith(" 11:00:00"));

		Activity shuttle = Host.start(new Intent(RuntimeEnvironment.getApplication(), ShuttleMachineActivity.class)
				.putExtra("UserLoginEntry", user));
		shuttle.findViewById(R.id.text_create_time_value).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The pick-up screen's picker must show both wheels, so its time can be chosen the same
		// way as on the rent screen.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.hour).getVisibility());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.mins).getVisibility());
		chooseHourAndMinute(picker, 11, 0);
		assertTrue(text(shuttle, R.id.text_create_time_value).endsWith(" 11:00:00"));
	}

	@Test
	public void justAfterElevenAtNightTheEarliestTimeIsStillToday() throws Exception {
		// 23:05 plus the half-hour lead is 23:35, and the test expects the next quarter, 23:45, on
		// today's date rather than a slot on the next day.
		setTime(23, 5);
		// Today's date is taken after setTime so it matches the date the clock now reports.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		UserLoginEntry user = logIn();
		Activity rent = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyRentActivity.class).putExtra("UserLoginEntry", user));
		rent.findViewById(R.id.text_create_time_value).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals(today + " 23:45:00", text(rent, R.id.text_create_time_value));

		Activity shuttle = Host.start(new Intent(RuntimeEnvironment.getApplication(), ShuttleMachineActivity.class)
				.putExtra("UserLoginEntry", user));
		shuttle.findViewById(R.id.text_create_time_value).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals(today + " 23:45:00", text(shuttle, R.id.text_create_time_value));
	}

	@Test
	public void aChosenRentStartStaysWhenTheRentKindChanges() throws Exception {
		Host.setDeviceLocation(39.9029, 116.4272);
		Activity rent = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyRentActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		waitFor(() -> text(rent, R.id.text_start_point_value).length() > 0);
		pick(rent, R.id.text_start_point_value, "北京西站");
		// Switching to half-day rent must keep the start the user picked; the idle runs any work
		// the switch posted before the check.
		rent.findViewById(R.id.btn_half_daily_rent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京西站", text(rent, R.id.text_start_point_value));
	}

	@Test
	public void aRefusedRentIsToldToTheUser() throws Exception {
		setHour(10);
		Host.setDeviceLocation(39.9029, 116.4272);
		Activity rent = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyRentActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		waitFor(() -> text(rent, R.id.text_start_point_value).length() > 0);
		rent.findViewById(R.id.text_create_time_value).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		// Clearing the users after the time is chosen makes the server refuse the order; the
		// screen must show the failure toast and stay open.
		server.store().users.clear();
		rent.findViewById(R.id.btn_call_car).performClick();
		waitFor(() -> "订单提交失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rent.isFinishing());
	}

	@Test
	public void rentsACarForTheDayFromWhereTheDeviceIs() throws Exception {
		setHour(10);
		Host.setDeviceLocation(39.9029, 116.4272);
		Activity rent = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyRentActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		waitFor(() -> text(rent, R.id.text_start_point_value).length() > 0);
		// The full-day button makes the order's type 2.
		rent.findViewById(R.id.btn_daily_rent).performClick();
		rent.findViewById(R.id.text_create_time_value).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		String time = text(rent, R.id.text_create_time_value);
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 1[0-2]:\\d{2}:00"));

		rent.findViewById(R.id.btn_call_car).performClick();
		waitFor(rent::isFinishing);
		assertEquals(UserOrdersActivity.class.getName(), shadowOf(rent).getNextStartedActivity().getComponent().getClassName());
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(2, order.ordertype);
		assertEquals(time, order.appointmentTime);
		// The order starts from the place the screen shows, which came from the device's location.
		assertEquals(text(rent, R.id.text_start_point_value), order.origin);
	}

	@Test
	public void theRentConfirmScreenSubmitsHalfADay() throws Exception {
		UserLoginEntry user = logIn();
		// The extras use the confirm screen's own key names, with mOrderType 1 for half a day.
		Activity confirm = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyRentSubmitActivity.class)
				.putExtra("mUserLoginEntry", user).putExtra("mUserID", user.userid).putExtra("mUserName", user.nickname)
				.putExtra("mUserPhone", user.phone).putExtra("mStartPoint", "北京站").putExtra("mStartCoordinate", "116.4272;39.9029")
				.putExtra("mCreateTime", "2026-05-01 10:00:00").putExtra("mCarID", "1").putExtra("mOrderType", 1));
		confirm.findViewById(R.id.btn_submit).performClick();
		waitFor(confirm::isFinishing);
		assertEquals(UserOrdersActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		Store.Order order = server.store().orders.values().iterator().next();
		assertEquals(1, order.ordertype);
		assertEquals("116.4272;39.9029", order.originCoordinate);
		// The order type, coordinates and time go to the server exactly as the intent passed them.
		assertEquals("2026-05-01 10:00:00", order.appointmentTime);
	}

	/** The confirm screen as the pick-up and drop-off screen opened it to call a car now. */
	private Intent callNowConfirm() {
		// mTimeType carries the same 随叫随到 text the drop-off tab shows, so the confirm screen calls
		// a car now instead of booking.
		return new Intent(RuntimeEnvironment.getApplication(), ShuttleMachineSubmitActivity.class)
				.putExtra("mLoginEntry", logIn()).putExtra("mFlightNo", "CA1501").putExtra("mTimeType", "立即叫车")
				.putExtra("mCreateTime", "2026-05-01 10:00:00").putExtra("mStartPoint", "北京站")
				.putExtra("mStartPointCoordinate", "116.4272;39.9029").putExtra("mEndPoint", "北京首都国际机场T3航站楼")
				.putExtra("mEndPointCoordinate", "116.6141;40.0522").putExtra("mOrderType", 1).putExtra("mCarID", 1)
				.putExtra("mKiloMetersNumber", "34.0");
	}

	/** Turns the time dialog's hour and minute wheels to the given hour and quarter, and confirms. */
	private static void chooseHourAndMinute(Dialog picker, int hour, int quarter) {
		((TimePickerWidgetView) picker.findViewById(R.id.hour)).setCurrentItem(hour);
		((TimePickerWidgetView) picker.findViewById(R.id.mins)).setCurrentItem(quarter);
		// Confirming after turning both wheels sends the chosen time to the screen that opened the
		// picker.
		picker.findViewById(R.id.btn_datetime_sure).performClick();
	}

	/** Lets the device's clock run on for the given seconds, with the replies to what is sent meanwhile. */
	private static void runSeconds(int seconds) throws InterruptedException {
		// The end is fixed from the current device clock up front, so the condition below holds
		// once that much clock time has passed.
		long end = SystemClock.uptimeMillis() + seconds * 1000L;
		// The same number of seconds is passed as runClockUntil's limit, so the run ends at that
		// point.
		runClockUntil(() -> SystemClock.uptimeMillis() >= end, seconds);
	}

	/** The pick-up and drop-off screen as the fragment opened it, the device at the given place and located. */
	private Activity shuttle(double latitude, double longitude) throws Exception {
		Host.setDeviceLocation(latitude, longitude);
		Activity shuttle = Host.start(new Intent(RuntimeEnvironment.getApplication(), ShuttleMachineActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		// Waiting for the end point's text means the location fix has arrived and been turned into
		// an address.
		waitFor(() -> text(shuttle, R.id.text_pick_up_end_point_value).length() > 0);
		return shuttle;
	}

}
