/*
 * Shows the logged-in user's orders in a paged pull-to-refresh list and lets a long press delete
 * one. onCreate reads the area URL from the intent and, when the network is up, builds the views
 * and asks for the first page; otherwise it only shows a network toast. Every server reply comes
 * back through getData and is routed by its action code. Order-list replies are parsed into
 * mUserOrders and redrawn, and update replies remove the row saved in mDeletePosition.
 * mUserOrders, mStartPage and mCurrentSelection are shared by refresh, load-more and the
 * payment-result reload, which clear or extend the list before each request.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.UserOrdersAdapter;
import cn.eldavan.airportminibuspassengers.info.UserOrder;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.UpdateUserOrderRequest;
import cn.eldavan.airportminibuspassengers.request.UserOrderRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.eldavan.airportminibuspassengers.view.XListView;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrdersActivity extends Activity implements GetDataListener,
		XListView.IXListViewListener, AdapterView.OnItemLongClickListener,
		View.OnClickListener {

	/**
	 * One-based page number sent with each order request.
	 */
	private int mStartPage = 1;
	/**
	 * Rows asked for per page; also the count a page must reach for pull-to-load to stay on.
	 */
	private int mPageSize = 10;
	private int mTypeID = 1;
	/**
	 * Index into mUserOrders (list position minus one) of the order whose delete request is
	 * pending; read when the update reply arrives.
	 */
	private int mDeletePosition = 0;
	/**
	 * Size of mUserOrders before the latest page was requested, used to scroll to the first new
	 * row and to count new rows.
	 */
	private int mCurrentSelection = 0;

	private RelativeLayout title_left;
	private TextView mTitle;

	/**
	 * Taken from the intent's "url" extra and passed to every request and adapter.
	 */
	private String areaUrl = null;

	private UserLoginEntry mLoginEntry;

	private XListView mOrdersView;
	private UserOrdersAdapter mOrderAdapter;
	private List<UserOrder> mUserOrders;
	private UserOrder mUserOrder;

	private UserOrderRequest mOrderRequest;
	private UpdateUserOrderRequest mUpdateRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_user_orders);

		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry a "url" string.
		areaUrl = getIntent().getExtras().getString("url");
		// Offline, views, adapter and listeners are left unset and no request is sent.
		if (HttpUtil.isNetworking(this)) {
			initView();
			initXListView();
			registerListener();
			showView();
			requestUserOrders();
		} else {
			PrintUtil.toastNetworkFailed(this);
		}
	}

	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		// The entry's sid and userid feed the adapter and every request, so the extra must be
		// present.
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra(
				"UserLoginEntry");
		mOrdersView = (XListView) findViewById(R.id.list_user_orders);
		mUserOrders = new ArrayList<UserOrder>();
		// This adapter is not attached to the list; it gives refresh and load-more something to
		// notify until showUserOrdersView attaches a new one.
		mOrderAdapter = new UserOrdersAdapter(this, mUserOrders,
				mLoginEntry.sid, mLoginEntry, areaUrl);
		mCurrentSelection = mUserOrders.size();
	}

	private void initXListView() {
		// Placeholder refresh-time text until the first onLoad stamps a real time.
		mOrdersView.setRefreshTime("\u672a\u66f4\u65b0");
		mOrdersView.setXListViewListener(this);
		mOrdersView.setOnItemLongClickListener(this);
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
	}

	private void showView() {
		mTitle.setText("\u6211\u7684\u8ba2\u5355");
	}

	private void requestUserOrders() {
		// A fresh request object is used per call, and its reply reaches getData on this listener.
		mOrderRequest = new UserOrderRequest(this, this, areaUrl);
		mOrderRequest.execute(getOrdersAction(), getUserID(),
				getOrdersActionCode(), getOrdersSign(), mStartPage, mPageSize,
				mTypeID, getIMEI());
	}

	private int getOrdersAction() {
		return ConstantUtil.USER_ORDER_ACTION;
	}

	private String getUserID() {
		return mLoginEntry.userid;
	}

	private String getOrdersActionCode() {
		return "1101";
	}

	/**
	 * The sign is computed from action code "1101" and the user id.
	 */
	private String getOrdersSign() {
		return ConstantlyUtil.getSign(getOrdersActionCode(), getUserID());
	}

	private String getIMEI() {
		return ConstantlyUtil.getDeviceIMEI(this);
	}

	@Override
	public void getData(int flag, int action, Object object) {
		// A null reply is dropped with no list change and no message.
		if (object != null) {
			if (action == getOrdersAction()) {
				splitData(object);
				showUserOrdersView();
			} else if (action == getUpdateAction()) {
				// The local row is removed only after the server answers the update request.
				mUserOrders.remove(mDeletePosition);
				mOrderAdapter.notifyDataSetChanged();
				mOrdersView.setSelection(mDeletePosition);
			}
		}
	}

	/**
	 * Each "orderList" element becomes a UserOrder appended to mUserOrders. A missing key makes
	 * getInt/getString throw, which stops the loop but keeps rows already added.
	 */
	private void splitData(Object mObject) {
		try {
			JSONArray mJsonArray = new JSONObject(mObject.toString())
					.getJSONArray("orderList");
			int mJsonSize = mJsonArray.length();
			for (int i = 0; i < mJsonSize; i++) {
				mUserOrder = new UserOrder();
				JSONObject mItemObject = mJsonArray.getJSONObject(i);
				mUserOrder.setOrderID(mItemObject.getInt("orderId"));
				mUserOrder.setAppointType(mItemObject.getInt("appointType"));
				mUserOrder.setPayStatus(mItemObject.getInt("payStatus"));
				mUserOrder.setPayType(mItemObject.getInt("payType"));
				mUserOrder.setCreateTime(mItemObject.getString("createTime"));
				mUserOrder.setAppointmentTime(mItemObject
						.getString("appointmentTime"));
				mUserOrder.setStartPoint(mItemObject.getString("origin"));
				mUserOrder.setEndPoint(mItemObject.getString("goal"));
				mUserOrder.setStartPointCoordinate(mItemObject
						.getString("originCoordinate"));
				mUserOrder.setRidingType(mItemObject.getInt("ridingType"));
				mUserOrder.setCarpoolNumber(mItemObject.getInt("passengerNum"));
				mUserOrder.setActualFee(mItemObject.getInt("actualFee"));
				mUserOrder.setTotalFee(mItemObject.getInt("totalFee"));
				mUserOrder.setOrderStatus(mItemObject.getInt("orderStatus"));
				mUserOrder.setOrderType(mItemObject.getInt("ordertype"));
				mUserOrder.setPlateNumber(mItemObject.getString("plateNumber"));
				mUserOrder.setDriverName(mItemObject.getString("driverName"));
				mUserOrder.setDriverPhone(mItemObject
						.getString("terminalPhone"));
				mUserOrders.add(mUserOrder);
			}
			// Logs every order held, not only the page just parsed.
			for (int j = 0; j < mUserOrders.size(); j++) {
				PrintUtil.e("", mUserOrders.get(j).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showUserOrdersView() {
		// An empty list after a reply gives only a toast, leaving the adapter and footer as they
		// were.
		if (mUserOrders.size() == 0) {
			Toast.makeText(this, "\u6682\u65f6\u6ca1\u6709\u8ba2\u5355", Toast.LENGTH_LONG).show();
		} else {
			mOrderAdapter = new UserOrdersAdapter(this, mUserOrders,
					mLoginEntry.sid, mLoginEntry, areaUrl);
			mOrdersView.setAdapter(mOrderAdapter);
			// Example: with 10 rows before load-more and 10 new rows, selection goes to 10 and
			// 20-10=10 ≥ 10 keeps pull-load on; with 7 new rows, 7 < 10 turns it off.
			mOrdersView.setSelection(mCurrentSelection);
			// A full page (the orders added since mCurrentSelection) keeps pull-to-load; a shorter
			// page was the last one.
			if (mUserOrders.size() - mCurrentSelection >= mPageSize) {
				mOrdersView.resetFooterView(this);
				mOrdersView.setPullLoadEnable(true);
			} else {
				mOrdersView.removeFooterView();
				mOrdersView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onRefresh() {
		// The request is asynchronous, so the notify and onLoad below run before the new page
		// arrives and end the refresh indicator at once.
		mUserOrders.clear();
		mCurrentSelection = mUserOrders.size();
		mStartPage = 1;
		requestUserOrders();
		mOrderAdapter.notifyDataSetChanged();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Example: 10 rows on screen sets mCurrentSelection to 10 and asks for page 2.
		mCurrentSelection = mUserOrders.size();
		// The page number only grows here and is reset to 1 by onRefresh and notifyUserOrders.
		mStartPage++;
		requestUserOrders();
		mOrderAdapter.notifyDataSetChanged();
		onLoad();
	}

	/**
	 * Stops both the header and footer indicators and stamps the current time.
	 */
	private void onLoad() {
		mOrdersView.stopRefresh();
		mOrdersView.stopLoadMore();
		mOrdersView.setRefreshTime(getFormatTime());
	}

	/**
	 * Current time as yyyy-MM-dd HH:mm:ss.
	 */
	private String getFormatTime() {
		Time time = new Time();
		time.setToNow();
		String yearTime = time.year + "";
		String monthTime = "";
		String monthDayTime = "";
		String hourTime = "";
		String minuteTime = "";
		String secondTime = "";
		// Time.month counts from 0, so month 8 prints "09" and month 9 prints "10" with no
		// padding.
		if (time.month < 9) {
			monthTime = "0" + (time.month + 1);
		} else {
			monthTime = time.month + 1 + "";
		}
		if (time.monthDay < 10) {
			monthDayTime = "0" + time.monthDay;
		} else {
			monthDayTime = time.monthDay + "";
		}
		if (time.hour < 10) {
			hourTime = "0" + time.hour;
		} else {
			hourTime = time.hour + "";
		}
		if (time.minute < 10) {
			minuteTime = "0" + time.minute;
		} else {
			minuteTime = time.minute + "";
		}
		if (time.second < 10) {
			secondTime = "0" + time.second;
		} else {
			secondTime = time.second + "";
		}
		return yearTime + "-" + monthTime + "-" + monthDayTime
				+ " " + hourTime + ":" + minuteTime + ":" + secondTime;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// the list header takes position 0
		UserOrder mUserOrder = mUserOrders.get(position - 1);
		// Orders with status 4 get no dialog, so a long press on them does nothing.
		if (mUserOrder.getOrderStatus() != 4) {
			// The raw list position is passed on, and deleteUserOrder subtracts one for the
			// header.
			createDeleteDialog(position);
		}
		return false;
	}

	private void createDeleteDialog(final int position) {
		AlertDialog mDialog = new AlertDialog.Builder(UserOrdersActivity.this)
				.setTitle("\u63d0\u793a")
				.setMessage("\u60a8\u786e\u5b9a\u8981\u5220\u9664\u672c\u6761\u8ba2\u5355\u5417\uff1f")
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteUserOrder(position);
					}
				})
				.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		mDialog.show();
	}

	private void deleteUserOrder(int position) {
		UserOrder mUserOrder = mUserOrders.get(position - 1);
		// Saved for getData, which removes this row when the update reply comes back.
		mDeletePosition = position - 1;
		// Only statuses 2, 6 and 7, or status 5 with a nonzero pay status, send the update
		// request. It carries the order id, 0, 2 and the session id.
		if (mUserOrder.getOrderStatus() == 2
				|| mUserOrder.getOrderStatus() == 6
				|| mUserOrder.getOrderStatus() == 7
				|| (mUserOrder.getOrderStatus() == 5 && mUserOrder
						.getPayStatus() != 0)) {
			mUpdateRequest = new UpdateUserOrderRequest(this, this, areaUrl);
			mUpdateRequest.execute(getUpdateAction(),
					getUpdateActionCode(),
					getUpdateSign(mUserOrder.getOrderID()), mUserOrder
							.getOrderID(), 0, 2, mLoginEntry.sid);
		} else {
			// Status 5 unpaid gets one toast, and every other status gets the other.
			if (mUserOrder.getOrderStatus() == 5 && mUserOrder.getPayStatus() == 0) {
				Toast.makeText(this, "\u8bf7\u5b8c\u6210\u4ed8\u6b3e\u540e\uff0c\u518d\u5220\u9664\u8ba2\u5355",
						Toast.LENGTH_LONG).show();
			} else {			
				Toast.makeText(this, "\u8bf7\u5148\u53d6\u6d88\u8ba2\u5355\uff0c\u7136\u540e\u5220\u9664", Toast.LENGTH_LONG).show();
			}
		}
	}

	private int getUpdateAction() {
		return ConstantUtil.UPDATE_USER_ORDER_ACTION;
	}

	private String getUpdateActionCode() {
		return "1103";
	}

	private String getUpdateSign(int mOrderID) {
		// Example: order 42 is signed as getSign("1103", "42").
		return ConstantlyUtil.getSign(getUpdateActionCode(),
				String.valueOf(mOrderID));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// The title's left area closes this screen.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 1008 and RESULT_OK reloads the orders from the first page.
		if (requestCode == ConstantUtil.USER_ORDER_PAY_REQUESTCODE && resultCode == RESULT_OK) {
			notifyUserOrders();
		}
	}

	/**
	 * Same reset as onRefresh but without touching the refresh indicators.
	 */
	private void notifyUserOrders() {
		mUserOrders.clear();
		mCurrentSelection = mUserOrders.size();
		mStartPage = 1;
		requestUserOrders();
		mOrderAdapter.notifyDataSetChanged();
	}

}
