/*
 * Shows a centred, full-width alert dialog reporting a finished payment, with the title naming the
 * payment method and a line giving the amount. Both buttons pass their view id to the listener, if
 * one was given, and then close the dialog. The dialog is kept in a field, so dismiss and
 * isShowing refer to the last dialog shown; before any show they do nothing and return false.
 */
package cn.elvero.airportminibuspassengers.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.elvero.airportminibuspassengers.dialog.listener.OnClickItemListener;

import com.welvavo.peoplecarpro.R;

public class PayFinishDialog {

	public static final int WX_PAY = 2;
	public static final int ALIPAY_PAY = 1;
	public static final int CASH_PAY = 3;
	private AlertDialog dialog;

	private OnClickItemListener clickItemListener;

	public void show(Context context,final OnClickItemListener listener,int payType,double money) {
		dialog = new AlertDialog.Builder(context).create();
		clickItemListener = listener;
		dialog.setCanceledOnTouchOutside(true);
		// The custom layout is set only after show, once the window exists, so the lookups below
		// find its views.
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.payfinish_dlg);
		win.setGravity(Gravity.CENTER);
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed: the button then only closes the dialog.
				if (clickItemListener != null) {
					clickItemListener.onClickItem(v.getId());
				}
				dialog.dismiss();

			}
		};
		TextView title = (TextView) win.findViewById(R.id.title);
		title.setText(getPayType(payType));
		TextView payStatus = (TextView) win.findViewById(R.id.payStatus);
		// The amount uses Java's default double text, so 25.5 reads 25.5 and 30 reads 30.0.
		payStatus.setText("成功支付"+money+"元");
		win.findViewById(R.id.btn_choice_destination).setOnClickListener(clickListener);
		win.findViewById(R.id.closeBtn).setOnClickListener(clickListener);
	}
	
	private String getPayType(int payType){
		
		// Codes 1, 2 and 3 give the Alipay, WeChat and cash titles; any other code leaves the
		// title empty.
		return payType == ALIPAY_PAY?"支付宝支付" : payType == WX_PAY?"微信支付":payType == CASH_PAY?"现金支付" :"";
		
	}
	
	public void dismiss() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return null == dialog ? false : dialog.isShowing();
	}

}
