/*
 * Shows the invoice management menu. After the layout is set, the views are looked up, click
 * listeners are attached and the title is set, in that order, because the last two steps need the
 * views found first. Each of four entries opens another screen and forwards the UserLoginEntry it
 * received under the same extra key, so the login data reaches every sub-screen. The title bar's
 * left area closes this screen.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

public class InvoiceManagementActivity extends Activity implements OnClickListener {

	/**
	 * Login data passed in by the caller. It is only forwarded here and never read, so it stays
	 * null if the launching intent lacked the extra.
	 */
	private UserLoginEntry mEntry;
	private RelativeLayout title_left;
	private TextView mInvoiced, mUninvoiced, mNewInvoice, mTitle, mCommonAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_invoice_management);
		initView();
		registerListener();
		showView();
	}

	private void initView() {
		mEntry = (UserLoginEntry)getIntent().getSerializableExtra("UserLoginEntry");
		title_left = (RelativeLayout)findViewById(R.id.title_left);
		mTitle = (TextView)findViewById(R.id.text_title);
		mInvoiced = (TextView)findViewById(R.id.text_invoiced_record);
		mUninvoiced = (TextView)findViewById(R.id.text_uninvoiced_record);
		mNewInvoice = (TextView)findViewById(R.id.text_new_invoice);
		mCommonAddress = (TextView)findViewById(R.id.text_used_address);
	}
	
	private void registerListener() {
		title_left.setOnClickListener(this);
		mInvoiced.setOnClickListener(this);
		mUninvoiced.setOnClickListener(this);
		mNewInvoice.setOnClickListener(this);
		mCommonAddress.setOnClickListener(this);
	}

	private void showView() {
		mTitle.setText("发票管理");
	}
	
	@Override
	public void onClick(View v) {
		// One handler serves all five clickable views; an id not listed falls through and does
		// nothing.
		switch(v.getId()) {
			case R.id.text_invoiced_record:
				startActivity(InvoicedActivity.class);
				break;
			case R.id.text_uninvoiced_record:
				startActivity(UninvoicedActivity.class);
				break;
			case R.id.text_new_invoice:
				startActivity(NewInvioceActivity.class);
				break;
			case R.id.text_used_address:
				startActivity(CommonInformationActivity.class);
				break;
			case R.id.title_left:
				finish();
				break;
		}
	}
	
	/**
	 * Class-based overload of the framework's startActivity. The final call resolves to the
	 * framework method because its argument is an Intent.
	 */
	private void startActivity(Class<?> mClass) {
		Intent mIntent = new Intent(InvoiceManagementActivity.this, mClass);
		mIntent.putExtra("UserLoginEntry", mEntry);
		startActivity(mIntent);
	}
	
}
