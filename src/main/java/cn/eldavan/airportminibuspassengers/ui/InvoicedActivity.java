/*
 * Lists the invoices already issued for the logged-in user. On creation it checks connectivity
 * and, if online, starts an InvoicedRequest carrying an action constant, the user id, an action
 * code and a sign derived from both; the request reports back through getData. The reply's
 * invoiceList array is turned into Invoiced items and handed to a new InvoicedAdapter on the list
 * view. Being offline or getting a null reply only shows a toast and leaves the list empty.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.InvoicedAdapter;
import cn.eldavan.airportminibuspassengers.info.Invoiced;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.InvoicedRequest;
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

public class InvoicedActivity extends Activity implements OnClickListener, GetDataListener {

	private UserLoginEntry mLoginEntry;
	private RelativeLayout title_left;
	private TextView mTitle;
	private ListView mInvoicedView;
	private InvoicedRequest mRequest;
	/**
	 * Backing list for the adapter. It is created in initView and only appended to, so each
	 * reply's items are added to those already present.
	 */
	private List<Invoiced> mInvoiceds;
	private InvoicedAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_invoiced);
		initView();
		registerListener();
		showView();
		// The request is sent last: it reads the user id from mLoginEntry, and its callback needs
		// the list view and item list to exist.
		invoiceNetwork();
	}

	private void initView() {
		mLoginEntry = (UserLoginEntry)getIntent().getSerializableExtra("UserLoginEntry");
		title_left = (RelativeLayout)findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mInvoicedView = (ListView)findViewById(R.id.list_invoiced);
		mInvoiceds = new ArrayList<Invoiced>();
	}
	
	private void registerListener() {
		title_left.setOnClickListener(this);
	}
	
	private void invoiceNetwork() {
		if(!HttpUtil.isNetworking(this)) {
			Toast.makeText(this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
		}
		else {
			requestInvoiced();
		}
	}
	
	private void requestInvoiced() {
		mRequest = new InvoicedRequest(this, this);
		// Arguments go in this order: action, user id, action code, sign.
		mRequest.execute(getAction(), getUserID(), getActionCode(), getSign());
	}
	
	private int getAction() {
		return ConstantUtil.INVOICED_ACTION;
	}
	
	private String getUserID() {
		return mLoginEntry.userid;
	}
	
	private String getActionCode() {
		return "4101";
	}
	
	private String getSign() {
		// The sign is computed from the same action code and user id sent with the request, so
		// changing either getter changes the sign to match.
		return ConstantlyUtil.getSign(getActionCode(), getUserID());
	}
	
	private void showView() {
		mTitle.setText("已开发票");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void getData(int flag, int action, Object object) {
		// A null object counts as a failed call. Any non-null result must be a JSONObject, because
		// splitData casts it.
		if(object != null) {
			splitData(object);
			showInvoicedView();
		}
		else {
			Toast.makeText(this,
					getResources().getString(R.string.network_fail_prompt),
					Toast.LENGTH_LONG).show();
		}
	}
	
	private void splitData(Object object) {
		JSONObject mObject = (JSONObject)object;
		// A missing key or a malformed item stops the loop; items parsed before it stay in
		// mInvoiceds and are still shown.
		try {
			JSONArray mArray = mObject.getJSONArray("invoiceList");
			int length = mArray.length();
			for(int i = 0; i < length; i++) {
				Invoiced mInvoiced = new Invoiced();
				JSONObject mItemObject = mArray.getJSONObject(i);
				mInvoiced.setInvoiceTotal(mItemObject.getString("amount"));
				// createTime passes through ConstantlyUtil.formatTimestamp before it is stored, so
				// the adapter receives display text rather than the raw value.
				mInvoiced.setInvoiceDate(ConstantlyUtil.formatTimestamp(mItemObject.getString("createTime")));
				mInvoiced.setInvoiceName(mItemObject.getString("invoiceTitle"));
				mInvoiceds.add(mInvoiced);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showInvoicedView() {
		mAdapter = new InvoicedAdapter(this, mInvoiceds);
		mInvoicedView.setAdapter(mAdapter);
	}

}
