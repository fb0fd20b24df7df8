/*
 * Fetches the logged-in user's orders from the server, lists them, and sends the amount shown in
 * mAmount on to EditInvoiceInformationActivity. onCreate reads the "UserLoginEntry" extra and
 * seeds the three amount fields with 0. It then starts an UninvoicedRequest, but only when
 * HttpUtil reports a connection. The reply arrives in getData, which parses the order list and
 * builds an adapter that is handed the list and all three amount TextViews. onClick later parses
 * the mAmount text. Leaving the screen clears the static ConstantUtil.UNINVOICED_SELECTED
 * collection.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.UninvoicedAdapter;
import cn.eldavan.airportminibuspassengers.info.Uninvoiced;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.UninvoicedRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UninvoicedActivity extends Activity implements View.OnClickListener,
		GetDataListener {

	private RelativeLayout title_left;
	private TextView mTitle;
	private TextView mNextStep;
	private ListView mUninvoicedView;
	private UninvoicedAdapter mAdapter;
	/**
	 * Only splitData adds to this list, and it never clears it, so each parsed reply appends to
	 * whatever is already there.
	 */
	private List<Uninvoiced> mUninvoiceds;
	private TextView mTotal;
	private TextView mCourierCharges;
	private TextView mAmount;
	/**
	 * Its userid is both sent with the request and fed into the sign. If the extra is absent,
	 * requestUninvoice throws a NullPointerException.
	 */
	private UserLoginEntry mLoginEntry;
	private UninvoicedRequest mUninvoicedRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_uninvoiced);
		initView();
		registerListener();
		showView();
		// Runs last, so the views, the list and the login entry exist before any reply is handled.
		uninvoiceNetwork();
	}

	private void initView() {
		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra(
				"UserLoginEntry");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mNextStep = (TextView) findViewById(R.id.text_next_step);
		mTotal = (TextView) findViewById(R.id.text_uninvoiced_total_value);
		mCourierCharges = (TextView) findViewById(R.id.text_uninvoiced_courier_charges_value);
		mAmount = (TextView) findViewById(R.id.text_uninvoiced_amount_value);
		mUninvoicedView = (ListView) findViewById(R.id.list_uninvoiced);
		mUninvoiceds = new ArrayList<Uninvoiced>();
	}

	private void registerListener() {
		title_left.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
	}

	private void uninvoiceNetwork() {
		if (HttpUtil.isNetworking(this)) {
			requestUninvoice();
		} else {
			Toast.makeText(
					this,
					"\u7f51\u7edc\u65ad\u5f00\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5...",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * execute takes the action id, user id, action code and sign in that order.
	 */
	private void requestUninvoice() {
		mUninvoicedRequest = new UninvoicedRequest(this, this);
		mUninvoicedRequest.execute(getAction(), getUserID(), getActionCode(),
				getSign());
	}

	private int getAction() {
		return ConstantUtil.UNINVOICED_ACTION;
	}

	private String getUserID() {
		return mLoginEntry.userid;
	}

	private String getActionCode() {
		return "4102";
	}

	/**
	 * The sign is derived from the same action code and user id that are sent alongside it, so
	 * changing getActionCode changes both.
	 */
	private String getSign() {
		return ConstantlyUtil.getSign(getActionCode(), getUserID());
	}

	private void showView() {
		mTitle.setText("\u5f85\u5f00\u53d1\u7968");
		mNextStep
				.setText("\u63d0\u4ea4");
		// Each field starts as "0 元". onClick relies on this exact " 元" suffix when it turns
		// mAmount back into an int.
		mTotal.setText(String.valueOf(0) + " 元");
		mCourierCharges.setText(String.valueOf(0) + " 元");
		mAmount.setText(String.valueOf(0) + " 元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ConstantUtil.UNINVOICED_SELECTED.clear();
			finish();
			break;
		case R.id.text_next_step:
			// The text is stripped of " 元" and parsed as an int. "0 元" gives 0 and shows the first
			// prompt, "30 元" is refused for being below 50, and "80 元" opens the edit screen. Text
			// that is not a whole number makes parseInt throw NumberFormatException.
			if (Integer.parseInt(mAmount.getText().toString()
					.replace(" 元", "")) == 0) {
				Toast.makeText(
						this,
						"\u8bf7\u9009\u62e9\u8981\u5f00\u53d1\u7968\u7684\u8ba2\u5355",
						Toast.LENGTH_LONG).show();
			} else if (Integer.parseInt(mAmount.getText().toString()
					.replace(" 元", "")) < 50) {
				Toast.makeText(
						this,
						"\u6240\u5f00\u53d1\u7968\u91d1\u989d\u4e0d\u5f97\u5c0f\u4e8e50\u5143",
						Toast.LENGTH_LONG).show();
			} else {
				Intent mEditIntent = new Intent(this,
						EditInvoiceInformationActivity.class);
				mEditIntent.putExtra("UserLoginEntry", mLoginEntry);
				// The amount is passed with its " 元" suffix still attached.
				mEditIntent.putExtra("mInvoiceTotal", mAmount.getText()
						.toString());
				// The same constant is what onActivityResult compares against.
				startActivityForResult(mEditIntent, ConstantUtil.SUBMIT_UNINVOICE_REQUESTCODE);
			}

			break;
		}
	}

	@Override
	public void getData(int flag, int action, Object object) {
		// A null object is the failure case and only produces a toast; the list is left untouched.
		if (object != null) {
			splitData(object);
			showUninvoicedView();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.network_fail_prompt),
					Toast.LENGTH_LONG).show();
		}
	}

	private void splitData(Object object) {
		// The cast assumes the request hands back a JSONObject; any other type throws
		// ClassCastException.
		JSONObject mObject = (JSONObject) object;
		try {
			JSONArray mArray = mObject.getJSONArray("orderList");
			int length = mArray.length();
			for (int i = 0; i < length; i++) {
				Uninvoiced mUninvoiced = new Uninvoiced();
				JSONObject mItemObject = mArray.getJSONObject(i);
				// The id arrives as a string and is parsed to int. A non-numeric id throws
				// NumberFormatException, which the JSONException handler does not catch.
				mUninvoiced.setUninvoiceID(Integer.parseInt(mItemObject
						.getString("id")));
				mUninvoiced.setUninvoiceDate(ConstantlyUtil
						.formatTimestamp(mItemObject.getString("orderTime")));
				mUninvoiced.setUninvoiceStart(mItemObject.getString("origin"));
				mUninvoiced
						.setUninvoiceDestination(mItemObject.getString("goal"));
				mUninvoiced.setUninvoiceTotal(mItemObject
						.getString("actualFee"));
				// Every order starts with the unselected drawable.
				mUninvoiced.setChoose(R.drawable.img_unchoose);
				mUninvoiceds.add(mUninvoiced);
			}
		} catch (JSONException e) {
			// A malformed entry stops the loop there. Orders added before it stay in the list and
			// are still shown.
			e.printStackTrace();
		}
	}

	private void showUninvoicedView() {
		// A new adapter is built on each reply instead of refreshing an existing one.
		mAdapter = new UninvoicedAdapter(this, mUninvoiceds, mTotal,
				mCourierCharges, mAmount);
		mUninvoicedView.setAdapter(mAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the static selection just as the title-bar button does, and super still
		// handles the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ConstantUtil.UNINVOICED_SELECTED.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen closes and clears the selection only when the returned result code equals
		// SUBMIT_UNINVOICE_REQUESTCODE.
		if (resultCode == ConstantUtil.SUBMIT_UNINVOICE_REQUESTCODE) {
			finish();
			ConstantUtil.UNINVOICED_SELECTED.clear();
		}
	}
}
