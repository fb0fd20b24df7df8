/*
 * Binds a list of UserOrder records to rows of an Android list view, inflating one item layout per
 * new row and caching its child views in a ViewHolder kept in the row's tag. getView sets each
 * row's visibilities, icons and texts from the order's pay status, order status, order type and
 * fees, and masks the plate and driver phone numbers. Each bind attaches listeners that hold that
 * row's order: the pay button opens PayActivity for a result, and the cancel button asks for
 * confirmation and then sends an update request. That request's callback sets the order's status
 * to 2 in memory and refreshes the list. The phone field dials the number captured at bind time.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.UserOrder;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.request.UpdateUserOrderRequest;
import cn.elvero.airportminibuspassengers.PayActivity;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.util.PhoneUtil;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

public class UserOrdersAdapter extends BaseAdapter {

	/**
	 * Used for inflation, resources, dialogs and toasts, and cast to Activity when launching
	 * payment, so the pay button needs an Activity here or the cast throws ClassCastException.
	 */
	private Context mContext;
	/**
	 * Never null once setInfos has run, so getCount and getItem need no null check.
	 */
	private List<UserOrder> mUserOrders;
	private LayoutInflater mInflater;
	/**
	 * Replaced by a new request on every confirmed cancel, so only the latest one is referenced.
	 */
	private UpdateUserOrderRequest mUpdateRequest;
	/**
	 * Passed as the last argument of the cancel request; mLoginEntry and url are forwarded to
	 * PayActivity, and url also goes to the request.
	 */
	private String mSID;
	private UserLoginEntry mLoginEntry;
	private String url;

	/**
	 * A null list becomes an empty one so getCount returns 0 instead of throwing. A non-null list
	 * is kept by reference, so the caller's later edits appear after notifyDataSetChanged.
	 */
	private void setInfos(List<UserOrder> mUserOrders) {
		if (mUserOrders == null) {
			this.mUserOrders = new ArrayList<UserOrder>();
		} else {
			this.mUserOrders = mUserOrders;
		}
	}

	public UserOrdersAdapter(Context context, List<UserOrder> userOrders,
			String sid, UserLoginEntry loginEntry, String url) {
		this.mContext = context;
		setInfos(userOrders);
		this.mInflater = LayoutInflater.from(context);
		mSID = sid;
		mLoginEntry = loginEntry;
		this.url = url;
	}

	@Override
	public int getCount() {
		return mUserOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when the list changes and are not stable.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views looked up once; recycled rows reuse the holder
		// from their tag, so every field set below must be set on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_orders, null);
			holder = new ViewHolder();
			holder.mOrderReserve = (ImageView) convertView
					.findViewById(R.id.img_orders_order_reserve);
			holder.mPayStatus = (ImageView) convertView
					.findViewById(R.id.img_orders_pay_status);
			holder.mOrderTime = (TextView) convertView
					.findViewById(R.id.text_orders_order_time);
			holder.mStartPoint = (TextView) convertView
					.findViewById(R.id.text_orders_start_point);
			holder.mEndPoint = (TextView) convertView
					.findViewById(R.id.text_orders_end_point);
			holder.mCarpoolNumber = (TextView) convertView
					.findViewById(R.id.text_orders_carpool_number);
			holder.mOrderPrice = (TextView) convertView
					.findViewById(R.id.text_orders_order_price);
			holder.mShowOperate = (TextView) convertView
					.findViewById(R.id.text_orders_show_operate);
			holder.mCancelOrder = (Button) convertView
					.findViewById(R.id.btn_orders_cancel_order);
			holder.mPayOrder = (Button) convertView
					.findViewById(R.id.btn_orders_pay_order);
			holder.mPlateNumber = (TextView) convertView
					.findViewById(R.id.text_orders_plate_number);
			holder.mDriverName = (TextView) convertView
					.findViewById(R.id.text_orders_driver_name);
			holder.mDriverPhone = (TextView) convertView
					.findViewById(R.id.text_orders_driver_phone);
			holder.wait_tip = (TextView) convertView
					.findViewById(R.id.wait_tip);
			holder.botton_ll = (LinearLayout) convertView
					.findViewById(R.id.botton_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position comes from the list view and stays within 0 to getCount() - 1.
		UserOrder mUserOrder = mUserOrders.get(position);

		if (mUserOrder.getAppointType() == 1) {
			holder.mOrderReserve.setVisibility(View.VISIBLE);
			holder.mOrderReserve.setImageResource(R.drawable.reserve_icon);
		} else {
			holder.mOrderReserve.setVisibility(View.GONE);
		}

		// Pay status 0 takes the unpaid branch, which chooses by order status; any other pay
		// status is shown as paid.
		if (mUserOrder.getPayStatus() == 0) { // 未支付
			holder.mPayStatus.setVisibility(View.GONE);
			holder.mOrderPrice.setVisibility(View.VISIBLE);
			holder.mPayOrder.setVisibility(View.VISIBLE);
			if (mUserOrder.getOrderStatus() == 7) { // 乘客爽约
				holder.mShowOperate.setVisibility(View.VISIBLE);
				holder.mShowOperate.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(
								R.drawable.icon_cancel), null, null, null);
				holder.mShowOperate.setText("乘客爽约");
				holder.mPayOrder.setVisibility(View.GONE);
				holder.mOrderPrice.setVisibility(View.INVISIBLE);
			} else if (mUserOrder.getOrderStatus() == 6) { // 司机爽约
				holder.mCancelOrder.setVisibility(View.GONE);
				holder.mShowOperate.setVisibility(View.VISIBLE);
				holder.mShowOperate.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(
								R.drawable.icon_cancel), null, null, null);
				holder.mShowOperate.setText("司机爽约");
				holder.mOrderPrice.setVisibility(View.INVISIBLE);
				holder.mPayOrder.setVisibility(View.INVISIBLE);
			} else if (mUserOrder.getOrderStatus() == 5) { // 待支付
				holder.mShowOperate.setVisibility(View.GONE);
				holder.mPayStatus.setVisibility(View.VISIBLE);
				holder.mPayStatus.setImageResource(R.drawable.flag_nopayed);
				holder.mPayOrder.setVisibility(View.VISIBLE);
				holder.mPayOrder.setText("去付款");
				holder.mPayOrder.setClickable(true);
				holder.mPayOrder.setOnClickListener(new MyOnClickListener(
						mUserOrder));
			} else {
				// Remaining unpaid statuses offer the pay button only when actualFee is non-zero,
				// for example actualFee 0 hides it.
				holder.mPayOrder.setVisibility(View.VISIBLE);
				holder.mShowOperate.setVisibility(View.GONE);
				holder.mCancelOrder.setText("取消订单");
				holder.mCancelOrder.setOnClickListener(new MyOnClickListener(
						mUserOrder));
				if (mUserOrder.getActualFee() == 0) {
					holder.mPayOrder.setVisibility(View.GONE);
				} else {
					holder.mPayOrder.setVisibility(View.VISIBLE);
					holder.mPayOrder.setText("去付款");
					holder.mPayOrder.setBackgroundColor(Color
							.parseColor("#FF006400"));
					holder.mPayOrder.setTextColor(Color
							.parseColor("#FFFFFFFF"));
					holder.mPayOrder.setClickable(true);
					holder.mPayOrder.setOnClickListener(new MyOnClickListener(
							mUserOrder));
				}
			}
		} else {
			// 已完成支付显示
			holder.mShowOperate.setVisibility(View.VISIBLE);
			// In the paid branch the operate text shows totalFee with a pay-type icon, while
			// mOrderPrice below shows actualFee.
			holder.mPayStatus.setVisibility(View.VISIBLE);
			holder.mPayStatus.setImageResource(R.drawable.flag_payed);
			// 1 支付宝 2 微信 3 现金
			if (mUserOrder.getPayType() == 1) {
				holder.mShowOperate.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(
								R.drawable.icon_alipay_pay), null, null, null);
			} else if (mUserOrder.getPayType() == 2) {
				holder.mShowOperate.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(
								R.drawable.icon_wx_pay), null, null, null);
			} else if (mUserOrder.getPayType() == 3) {
				holder.mShowOperate.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(
								R.drawable.icon_cash_pay), null, null, null);
			}
			holder.mShowOperate.setText(String.valueOf(mUserOrder
					.getTotalFee()));
			holder.mPayStatus.setVisibility(View.VISIBLE);
			holder.mPayStatus.setImageResource(R.drawable.flag_payed);
			holder.mOrderPrice.setVisibility(View.VISIBLE);
			holder.mPayOrder.setVisibility(View.GONE);

		}
		// Masking keeps the first character and the last four, e.g. "ABC12345" becomes "A**2345";
		// five characters is the shortest masked length, and anything shorter or null shows "无".
		if (mUserOrder.getPlateNumber() != null
				&& mUserOrder.getPlateNumber().length() > 4) {
			StringBuilder sb = new StringBuilder();
			sb.append(mUserOrder.getPlateNumber().substring(0, 1));
			sb.append("**");
			sb.append(mUserOrder.getPlateNumber().substring(
					mUserOrder.getPlateNumber().length() - 4,
					mUserOrder.getPlateNumber().length()));
			holder.mPlateNumber.setText(sb.toString());
		} else {
			holder.mPlateNumber.setText("无");
		}
		// 行程中
		if (mUserOrder.getOrderStatus() == 4) {
			// This runs after the pay-status branch, so status 4 overrides the operate text, price
			// and pay button whether or not the order is paid.
			holder.mShowOperate.setVisibility(View.VISIBLE);
			holder.mShowOperate.setCompoundDrawablesWithIntrinsicBounds(
					mContext.getResources().getDrawable(R.drawable.triping),
					null, null, null);
			holder.mShowOperate.setText("行程中");
			holder.mOrderPrice.setVisibility(View.INVISIBLE);
			holder.mPayOrder.setVisibility(View.INVISIBLE);
		}
		holder.mOrderTime.setText(mUserOrder.getAppointmentTime());
		holder.mStartPoint.setText(mUserOrder.getStartPoint());
		// Types 1 and 2 have no end point and show "无".
		if (mUserOrder.getOrderType() == 1 || mUserOrder.getOrderType() == 2) {
			holder.mEndPoint.setText("无");
		} else {
			holder.mEndPoint.setText(mUserOrder.getEndPoint());
		}
		// Types other than 0, 1, 2 and 6 all fall to the last label.
		if (mUserOrder.getOrderType() == 0) {
			holder.mCarpoolNumber.setText("接送机");
		} else if (mUserOrder.getOrderType() == 1) {
			holder.mCarpoolNumber.setText("半日租");
		} else if (mUserOrder.getOrderType() == 2) {
			holder.mCarpoolNumber.setText("日租");
		} else if (mUserOrder.getOrderType() == 6) {
			holder.mCarpoolNumber.setText("点对点");
		} else {
			holder.mCarpoolNumber.setText("热门线路");
		}
		holder.mOrderPrice.setText(String.valueOf(mUserOrder.getActualFee()));

		// An empty or null driver name shows "无", as the plate and phone do.
		if (mUserOrder.getDriverName() != null
				&& !mUserOrder.getDriverName().equals("")) {
			// Only the first character is kept and "师傅" is appended, e.g. "AB" becomes "A师傅".
			holder.mDriverName.setText(mUserOrder.getDriverName().substring(0,
					1) + "师傅");
			holder.mDriverName.setOnClickListener(new MyDriverScoreListener(
					mUserOrder));
		} else {
			holder.mDriverName.setText("无");
			// Clearing the listener stops a recycled row from keeping the previous order's
			// listener.
			holder.mDriverName.setOnClickListener(null);
		}
		if (mUserOrder.getDriverPhone() != null
				&& mUserOrder.getDriverPhone().length() > 7) {
			StringBuilder sb = new StringBuilder();
			sb.append(mUserOrder.getDriverPhone().substring(0, 3));
			sb.append("****");
			sb.append(mUserOrder.getDriverPhone().substring(
					mUserOrder.getDriverPhone().length() - 4,
					mUserOrder.getDriverPhone().length()));
			holder.mDriverPhone.setText(sb.toString());
		} else {
			holder.mDriverPhone.setText("无");
		}

		// The phone icon follows whether a driver name is present, not whether a phone number is.
		holder.mDriverPhone.setCompoundDrawablesWithIntrinsicBounds(
				mUserOrder.getDriverName() == null
						|| mUserOrder.getDriverName().equals("") ? null
						: mContext.getResources().getDrawable(
								R.drawable.img_personal_phone_icon), null,
				null, null);
		// Cancel visibility is decided here, after the pay-status branch, so this result wins over
		// any earlier setting of mCancelOrder; a shown button always cancels this row's order.
		if (mUserOrder.getOrderStatus() == 5
				|| mUserOrder.getOrderStatus() == 4
				|| mUserOrder.getOrderStatus() == 2
				|| mUserOrder.getOrderStatus() == 6
				|| mUserOrder.getOrderStatus() == 7) {
			holder.mCancelOrder.setVisibility(View.GONE);
		} else {
			holder.mCancelOrder.setVisibility(View.VISIBLE);
			holder.mCancelOrder.setOnClickListener(new MyOnClickListener(
					mUserOrder));
		}
		// Status 1 hides the plate, driver name and phone; every other status shows them.
		if (mUserOrder.getOrderStatus() == 1) {
			// Status 1 shows wait_tip in place of the driver fields.
			holder.wait_tip.setVisibility(View.VISIBLE);
			holder.mPlateNumber.setVisibility(View.GONE);
			holder.mDriverName.setVisibility(View.GONE);
			holder.mDriverPhone.setVisibility(View.GONE);
		} else {
			holder.wait_tip.setVisibility(View.GONE);
			holder.mPlateNumber.setVisibility(View.VISIBLE);
			holder.mDriverName.setVisibility(View.VISIBLE);
			holder.mDriverPhone.setVisibility(View.VISIBLE);
		}

		// 已取消或乘客爽约
		if (mUserOrder.getOrderStatus() == 2
				|| mUserOrder.getOrderStatus() == 7) {
			// Statuses 2 and 7 hide the whole bottom layout, so after a successful cancel (status
			// 2) the row loses its buttons on refresh.
			holder.botton_ll.setVisibility(View.GONE);
		} else {
			holder.botton_ll.setVisibility(View.VISIBLE);
		}

		// Set on every row, with the phone value as stored, including null.
		holder.mDriverPhone.setOnClickListener(new MyDialClickListener(
				mUserOrder.getDriverPhone()));
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated row so rebinding a recycled row skips
	 * findViewById.
	 */
	private class ViewHolder {
		private ImageView mPayStatus;
		private TextView mShowOperate;
		private ImageView mOrderReserve;
		private TextView mOrderTime;
		private TextView mStartPoint;
		private TextView mEndPoint;
		private TextView mCarpoolNumber;
		private TextView mOrderPrice;
		private TextView mPlateNumber;
		private TextView mDriverName;
		private TextView mDriverPhone;
		private Button mCancelOrder;
		private Button mPayOrder;
		private TextView wait_tip;
		private LinearLayout botton_ll;
	}

	/**
	 * One class serves both buttons, choosing the action by the clicked view's id. It also
	 * receives the cancel request's result as a GetDataListener, so the callback updates the same
	 * order the button was bound to.
	 */
	private class MyOnClickListener implements View.OnClickListener, GetDataListener {

		private UserOrder mUserOrder;

		public MyOnClickListener(UserOrder order) {
			mUserOrder = order;
		}

		@Override
		public void onClick(View v) {
			// Clicks from views other than the two order buttons do nothing.
			switch (v.getId()) {
			case R.id.btn_orders_cancel_order:
				createCancelDialog();
				break;
			case R.id.btn_orders_pay_order:
				jumpToPayActivity(mUserOrder);
				break;
			}
		}

		private void jumpToPayActivity(UserOrder userOrder) {
			// The result returns to the hosting activity's onActivityResult under
			// USER_ORDER_PAY_REQUESTCODE; the extra keys are what PayActivity gets for the login
			// entry, order and url.
			Intent mIntent = new Intent(mContext, PayActivity.class);
			mIntent.putExtra("mUserLoginEntry", mLoginEntry);
			mIntent.putExtra("mUserOrder", userOrder);
			mIntent.putExtra("url", url);
			((Activity) mContext).startActivityForResult(mIntent, ConstantUtil.USER_ORDER_PAY_REQUESTCODE);
		}

		/**
		 * Nothing is sent unless the positive button is pressed; the negative button only
		 * dismisses.
		 */
		private void createCancelDialog() {
			AlertDialog mDialog = new AlertDialog.Builder(mContext)
					.setTitle("提示").setMessage("您确定要取消本条订单吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelUserOrder();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			mDialog.show();
		}

		private void cancelUserOrder() {
			// Passing this as the callback routes the server reply to getData below. The arguments
			// go in the order the request takes them: action, action code, sign, order id, 0, 1,
			// session id.
			mUpdateRequest = new UpdateUserOrderRequest(mContext, this, url);
			mUpdateRequest.execute(getUpdateAction(), getUpdateActionCode(),
					getUpdateSign(), mUserOrder.getOrderID(), 0, 1, mSID);
		}

		private int getUpdateAction() {
			return ConstantUtil.UPDATE_USER_ORDER_ACTION;
		}

		private String getUpdateActionCode() {
			return "1103";
		}

		/**
		 * The sign is built from the same action code as getUpdateActionCode and the order id as a
		 * string, so both must change together.
		 */
		private String getUpdateSign() {
			return ConstantlyUtil.getSign(getUpdateActionCode(),
					String.valueOf(mUserOrder.getOrderID()));
		}

		@Override
		public void getData(int flag, int action, Object data) {
			// Any non-null reply counts as success: the in-memory order becomes status 2 and
			// notifyDataSetChanged reruns getView, which hides its cancel button and bottom
			// layout. A null reply leaves the order unchanged and shows the network failure toast.
			if (data != null) {
				mUserOrder.setOrderStatus(2);
				notifyDataSetChanged();
			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.network_fail_prompt),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private class MyDriverScoreListener implements View.OnClickListener {

		private UserOrder mUserOrder;

		public MyDriverScoreListener(UserOrder order) {
			mUserOrder = order;
		}

		@Override
		public void onClick(View v) {// 查看司机评分
		}
	}

	private class MyDialClickListener implements View.OnClickListener {

		private String mPhoneNumber;

		public MyDialClickListener(String phoneNumber) {
			mPhoneNumber = phoneNumber;
		}

		@Override
		public void onClick(View v) {
			// Dials the number captured when the row was bound, not the current order's value.
			PhoneUtil.gotoCall(mContext, mPhoneNumber);
		}

	}

}
