/*
 * Tests the invoice screens against orders, invoices and saved addresses seeded in the local
 * server's store for user "10001": invoicing paid trips, a new invoice typed in by hand, and the
 * saved-information list. Ticked trips are kept in the static set
 * ConstantUtil.UNINVOICED_SELECTED, which is cleared before every test. The trips screen shows
 * three sums: the trips' total, a courier charge, and the amount. The courier charge is 10 while
 * the total is at most 500 and 0 above it, and invoicing is refused under 50. Results from
 * finished screens are passed back by hand through answer.
 */
package cn.eldavan.airportminibuspassengers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import localserver.Host;
import localserver.LocalServer;
import localserver.Store;

import com.welvavo.peoplecarpro.R;

/** The invoice screens, from the invoice menu: issued invoices, invoicing paid trips, by hand, saved information. */
public class InvoiceScreensTest extends AppTestBase {

	/**
	 * The owner id used when seeding orders and addresses and when reading the store back.
	 */
	private static final String USER = "10001";

	/** A fresh app process starts with no trips ticked. */
	@Before
	public void noTripsTicked() {
		// A static set outlives a single test in the same JVM, so ticks would otherwise carry over
		// from the test before.
		ConstantUtil.UNINVOICED_SELECTED.clear();
	}

	@Test
	public void invoicingPaidTripsIssuesAnInvoiceAndTakesThemOffTheList() throws Exception {
		paidOrder(20001, 35);
		paidOrder(20002, 25);
		server.store().orders.get(20002).goal = "首都机场T3";
		paidOrder(20003, 40);
		// With payStatus set to 0, order 20004 never appears among the trips to invoice. This
		// leaves three rows.
		paidOrder(20004, 50).payStatus = 0;
		Activity menu = menu();
		menu.findViewById(R.id.text_uninvoiced_record).performClick();
		Activity trips = Host.next(menu);
		assertShows(rows(trips, R.id.list_uninvoiced, 3), "35", "首都机场T2", "国贸", "25", "首都机场T2", "首都机场T3");
		tick(trips, 0);
		tick(trips, 1);
		// 35 + 25 = 60, plus the 10 courier charge, gives 70.
		assertSums(trips, "60 元", "10 元", "70 元");

		trips.findViewById(R.id.text_next_step).performClick();
		Activity form = Host.next(trips);
		assertEquals("70 元", text(form, R.id.text_invoice_total_value));
		fill(form, "北京某某科技有限公司", "张三", "13800138000", R.id.edit_company_address, "北京市朝阳区建国路1号", "100022");
		form.findViewById(R.id.btn_submit).performClick();
		// The positive button saves the typed information as a saved entry. The next screen is
		// then awaited.
		click(dialog("保存常用信息"), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("保存常用信息成功", ShadowToast.getTextOfLatestToast());
		Activity ensure = Host.next(form);
		assertShows(Host.shows(ensure), "70 元", "客运服务费", "北京某某科技有限公司", "张三", "13800138000",
				"北京市朝阳区建国路1号", "100022");
		ensure.findViewById(R.id.btn_confirm).performClick();
		click(dialog("提交成功"), DialogInterface.BUTTON_POSITIVE);
		// The results go back up the chain, confirmation to form and form to trips, and the trips
		// screen finishes.
		answer(ensure, form);
		answer(form, trips);
		assertTrue(trips.isFinishing());

		Store.Invoice invoice = server.store().invoices.get(USER).get(0);
		// The ids are sorted so the check does not depend on the order in which they were sent.
		assertEquals(List.of(20001, 20002), invoice.orderIds.stream().sorted().toList());
		// The invoice amount of 70 includes the courier charge.
		assertEquals("70", invoice.amount);
		assertEquals("张三", server.store().invoiceAddresses.get(USER).get(0).receiver);
		menu.findViewById(R.id.text_uninvoiced_record).performClick();
		// Only 20003 is left to invoice. 20004 stays off the list because it is unpaid.
		assertShows(rows(Host.next(menu), R.id.list_uninvoiced, 1), "40");
		menu.findViewById(R.id.text_invoiced_record).performClick();
		assertShows(rows(Host.next(menu), R.id.list_invoiced, 1), LocalDate.now().toString(), "70", "北京某某科技有限公司");
	}

	@Test
	public void aNewInvoiceByHandIsRecorded() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.text_new_invoice).performClick();
		Activity form = Host.next(menu);
		form.findViewById(R.id.text_travel_date_value).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months are zero-based, so 2 means March. This gives the "2025-03-08 00:00:00"
		// checked below.
		date.updateDate(2025, 2, 8);
		click(date, DialogInterface.BUTTON_POSITIVE);
		type(form, R.id.edit_order_no, "20001");
		type(form, R.id.edit_start, "首都机场T2");
		type(form, R.id.edit_destination, "国贸");
		type(form, R.id.edit_invoice_total, "88");
		fill(form, "北京某某科技有限公司", "张三", "13800138000", R.id.edit_company_address, "北京市朝阳区建国路1号", "100022");
		form.findViewById(R.id.btn_submit).performClick();
		click(dialog("新增发票信息"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());

		Store.Invoice invoice = server.store().invoices.get(USER).get(0);
		assertEquals("2025-03-08 00:00:00", invoice.rideDate);
		assertEquals("20001 首都机场T2 国贸 88 北京某某科技有限公司",
				String.join(" ", invoice.orderCode, invoice.startPlace, invoice.endPlace, invoice.amount, invoice.title));
	}

	@Test
	public void savedInformationIsListedAddedEditedAndDeleted() throws Exception {
		server.store().addInvoiceAddress(USER, "北京某某科技有限公司", "张三", "13800138000", "北京市朝阳区建国路1号", "100022");
		Activity menu = menu();
		menu.findViewById(R.id.text_used_address).performClick();
		Activity saved = Host.next(menu);
		// The header counts the saved entries against the limit of five.
		assertShows(rows(saved, R.id.list_common_information_show, 1), "您已经创建了 1 个地址，最多可创建5个",
				"北京某某科技有限公司", "张三", "13800138000", "北京市朝阳区建国路1号", "100022");

		addShanghaiEntry(saved);
		assertShows(rows(saved, R.id.list_common_information_show, 2), "您已经创建了 2 个地址，最多可创建5个",
				"北京某某科技有限公司", "上海某某贸易有限公司", "李四");

		ListView list = (ListView) saved.findViewById(R.id.list_common_information_show);
		// Row 1 is the Shanghai entry just added.
		list.getChildAt(1).findViewById(R.id.text_edit_common_information).performClick();
		Activity edit = Host.next(saved);
		assertEquals("上海某某贸易有限公司", text(edit, R.id.edit_company_name));
		type(edit, R.id.edit_phone_number, "13912345678");
		edit.findViewById(R.id.btn_ensure_save).performClick();
		waitFor(edit::isFinishing);
		assertEquals("恭喜您，修改常用信息成功", ShadowToast.getTextOfLatestToast());
		// The edit screen's result is passed back so that the list shows the new phone number.
		answer(edit, saved);
		assertShows(rows(saved, R.id.list_common_information_show, 2), "上海某某贸易有限公司", "李四", "13912345678");
		assertEquals("13912345678", server.store().invoiceAddresses.get(USER).get(1).phone);

		// Deleting row 0, the Beijing entry, leaves only Shanghai, both on screen and in the
		// store.
		list.getChildAt(0).findViewById(R.id.text_delete_common_information).performClick();
		click(dialog("提示"), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "恭喜您，删除常用信息成功".equals(ShadowToast.getTextOfLatestToast()));
		assertShows(rows(saved, R.id.list_common_information_show, 1), "您已经创建了 1 个地址，最多可创建5个",
				"上海某某贸易有限公司");
		assertEquals("李四", server.store().invoiceAddresses.get(USER).get(0).receiver);
		assertEquals(1, server.store().invoiceAddresses.get(USER).size());
	}

	@Test
	public void choosingSavedInformationFillsTheInvoiceForm() throws Exception {
		server.store().addInvoiceAddress(USER, "北京某某科技有限公司", "张三", "13800138000", "北京市朝阳区建国路1号", "100022");
		// The id is kept because submitting must send the chosen entry's id as mAddressID.
		String id = server.store().addInvoiceAddress(USER, "上海某某贸易有限公司", "李四", "021-62345678",
				"上海市静安区南京西路2号", "200040").id;
		Activity form = Host.start(new Intent(RuntimeEnvironment.getApplication(), EditInvoiceInformationActivity.class)
				.putExtra("UserLoginEntry", logIn()).putExtra("mInvoiceTotal", "70 元"));
		form.findViewById(R.id.text_next_step).performClick();
		Activity select = Host.next(form);
		rows(select, R.id.list_common_information_select, 2);
		// Choosing row 1 must fill the form with the Shanghai entry.
		shadowOf((ListView) select.findViewById(R.id.list_common_information_select)).performItemClick(1);
		select.findViewById(R.id.text_next_step).performClick();
		answer(select, form);
		assertEquals("上海某某贸易有限公司", text(form, R.id.edit_company_name));
		assertEquals("李四 021-62345678 上海市静安区南京西路2号 200040", String.join(" ", text(form, R.id.edit_contact_name),
				text(form, R.id.edit_phone_number), text(form, R.id.edit_company_address), text(form, R.id.edit_postal_code)));

		form.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(id, shadowOf(form).getNextStartedActivity().getStringExtra("mAddressID"));
	}

	@Test
	public void anAmountUnderFiftyIsRefused() throws Exception {
		paidOrder(20001, 30);
		Activity trips = trips();
		tick(trips, 0);
		// Both the 30 total and the 40 amount are under 50. The screen refuses with a toast and
		// opens nothing.
		assertSums(trips, "30 元", "10 元", "40 元");
		trips.findViewById(R.id.text_next_step).performClick();
		assertEquals("所开发票金额不得小于50元", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(trips).getNextStartedActivity());
	}

	@Test
	public void aSixthSavedEntryIsRefused() throws Exception {
		// Five entries are seeded, which is the limit, so adding a sixth is refused before any
		// form opens.
		for (int i = 1; i <= 5; i++) {
			server.store().addInvoiceAddress(USER, "公司" + i, "张三", "13800138000", "北京市朝阳区建国路1号", "100022");
		}
		Activity saved = Host.start(new Intent(RuntimeEnvironment.getApplication(), CommonInformationActivity.class)
				.putExtra("UserLoginEntry", logIn()));
		rows(saved, R.id.list_common_information_show, 5);
		saved.findViewById(R.id.text_next_step).performClick();
		assertEquals("您已经有了5条常用地址信息，不能继续添加", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(saved).getNextStartedActivity());
	}

	@Test
	public void theCourierChargeStopsAboveFiveHundred() throws Exception {
		paidOrder(20001, 300);
		paidOrder(20002, 200);
		paidOrder(20003, 1);
		Activity trips = trips();
		tick(trips, 0);
		tick(trips, 1);
		// 300 + 200 = 500 still has the 10 courier charge, giving 510. Adding the 1 makes 501, and
		// the charge drops to 0.
		assertSums(trips, "500 元", "10 元", "510 元");
		tick(trips, 2);
		assertSums(trips, "501 元", "0 元", "501 元");
	}

	@Test
	public void theTripsScreenMadeAgainKeepsTheSumOfItsTicks() throws Exception {
		paidOrder(20001, 35);
		paidOrder(20002, 25);
		Activity trips = trips();
		tick(trips, 0);
		tick(trips, 1);
		// the device turns: the screen is made anew and the trips stay ticked
		Activity again = Host.start(trips.getIntent());
		rows(again, R.id.list_uninvoiced, 2);
		tick(again, 1);
		assertSums(again, "35 元", "10 元", "45 元");
	}

	@Test
	public void aVolumeKeyLeavesTheTripsScreenAndItsTicks() throws Exception {
		paidOrder(20001, 60);
		Activity trips = trips();
		tick(trips, 0);
		// A volume key neither closes the screen nor clears the ticked set.
		trips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(trips.isFinishing());
		assertEquals(1, ConstantUtil.UNINVOICED_SELECTED.size());
	}

	@Test
	public void anEntryAddedWhenTheListFailedToLoadIsListed() throws Exception {
		UserLoginEntry user = logIn();
		// The server is stopped so that the list fails to load. A new server is then started and
		// the base URL is pointed at it before the entry is added.
		server.stop();
		Activity saved = Host.start(new Intent(RuntimeEnvironment.getApplication(), CommonInformationActivity.class)
				.putExtra("UserLoginEntry", user));
		waitFor(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
		server = LocalServer.start();
		// The new server can be on another port, so the helper's base URL is set again.
		HttpHelper.BASEURL = server.baseUrl();
		addShanghaiEntry(saved);
		assertShows(rows(saved, R.id.list_common_information_show, 1), "您已经创建了 1 个地址，最多可创建5个",
				"上海某某贸易有限公司", "李四");
	}

	/** The invoice menu, opened with the logged-in user. */
	private Activity menu() throws Exception {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), InvoiceManagementActivity.class)
				.putExtra("UserLoginEntry", logIn()));
	}

	/** The list of trips still to invoice, opened from the menu, with its rows shown. */
	private Activity trips() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.text_uninvoiced_record).performClick();
		Activity trips = Host.next(menu);
		ListView list = (ListView) trips.findViewById(R.id.list_uninvoiced);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return trips;
	}

	/** A trip of the user's from the T2 to Guomao, done and paid (WeChat). */
	private Store.Order paidOrder(int id, double fee) {
		Store.Order order = new Store.Order();
		order.orderId = id;
		order.userid = USER;
		order.createTime = "2025-03-08 09:30:00";
		order.origin = "首都机场T2";
		order.goal = "国贸";
		order.totalFee = fee;
		order.actualFee = fee;
		order.orderStatus = 5;
		order.payStatus = 1;
		order.payType = 2;
		server.store().orders.put(id, order);
		return order;
	}

	/** Scrolls the row into sight and ticks it. */
	private static void tick(Activity trips, int row) {
		ListView list = (ListView) trips.findViewById(R.id.list_uninvoiced);
		list.setSelection(row);
		// Waits until layout has settled and the row is on screen. getChildAt counts from the
		// first visible row, so row 5 with row 3 first visible is child 2.
		waitFor(() -> !list.isLayoutRequested() && row <= list.getLastVisiblePosition());
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.img_uninvoice_choose).performClick();
	}

	private static void assertSums(Activity trips, String total, String courier, String amount) {
		assertEquals(total + " " + courier + " " + amount, text(trips, R.id.text_uninvoiced_total_value) + " "
				+ text(trips, R.id.text_uninvoiced_courier_charges_value) + " " + text(trips, R.id.text_uninvoiced_amount_value));
	}

	/** Adds the Shanghai entry through the saved-information list's new-entry form. */
	private void addShanghaiEntry(Activity saved) throws Exception {
		saved.findViewById(R.id.text_next_step).performClick();
		Activity add = Host.next(saved);
		fill(add, "上海某某贸易有限公司", "李四", "021-62345678", R.id.edit_address, "上海市静安区南京西路2号", "200040");
		add.findViewById(R.id.btn_ensure_save).performClick();
		waitFor(add::isFinishing);
		answer(add, saved);
	}

	/** Types the invoice title, addressee, phone, address (in the given field) and postal code. */
	private static void fill(Activity form, String title, String addressee, String phone, int addressId, String address,
			String postcode) {
		type(form, R.id.edit_company_name, title);
		type(form, R.id.edit_contact_name, addressee);
		type(form, R.id.edit_phone_number, phone);
		type(form, addressId, address);
		type(form, R.id.edit_postal_code, postcode);
	}

	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Waits for the server's answer to show the dialog with this title. */
	private static AlertDialog dialog(String title) {
		// Matching the title means a dialog left over from an earlier step is not taken for the
		// one awaited.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		waitFor(() -> true);
	}

	/** The finished screen's result goes back to the screen that started it, as the system delivers it. */
	private static void answer(Activity finished, Activity caller) {
		assertTrue(finished.isFinishing());
		// The finished screen's own intent stands in for the request that started it.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}
}
