/*
 * Shows a full-width dialog anchored to the bottom of the screen, offering the payment options
 * wx_pay, alipay_pay and cash_pay plus a cancel button. show builds the dialog, puts
 * pay_dlg_layout into its window and attaches one shared click handler to all four buttons. The
 * handler maps the clicked view to WX_PAY, ALIPAY_PAY or CASH_PAY, passes that id to the listener
 * and then closes the dialog.
 */
package cn.elvero.airportminibuspassengers.dialog;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.elvero.airportminibuspassengers.dialog.listener.OnClickItemListener;

import com.welvavo.peoplecarpro.R;

public class PayDialog {
	public static final int ALIPAY_PAY = 1;
	public static final int WX_PAY = 2;
	public static final int CASH_PAY = 3;

	private AlertDialog dialog;

	private OnClickItemListener clickItemListener;

	public void show(final Context context, OnClickItemListener listener) {
		dialog = new AlertDialog.Builder(context).create();
		clickItemListener = listener;
		dialog.setCanceledOnTouchOutside(true);
		// show() has to run before the window content is replaced, because AlertDialog installs
		// its own layout when it is first shown and would overwrite pay_dlg_layout.
		dialog.show();

		Window win = dialog.getWindow();
		win.setContentView(R.layout.pay_dlg_layout);

		win.setGravity(Gravity.BOTTOM);

		win.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickItemListener != null) {
					// The cancel button matches no case, so it closes the dialog without calling
					// the listener.
					switch (v.getId()) {
					case R.id.wx_pay:
						clickItemListener.onClickItem(WX_PAY);
						break;
					case R.id.alipay_pay:
						clickItemListener.onClickItem(ALIPAY_PAY);
						break;
					case R.id.cash_pay:
						clickItemListener.onClickItem(CASH_PAY);
						break;
					default:
						break;
					}
				}
				// Runs after every click, whether or not a listener was given.
				dialog.dismiss();
			}
		};

		View wx_pay = win.findViewById(R.id.wx_pay);
		wx_pay.setOnClickListener(clickListener);
		View alipay_pay = win.findViewById(R.id.alipay_pay);
		alipay_pay.setOnClickListener(clickListener);
		View cash_pay = win.findViewById(R.id.cash_pay);
		cash_pay.setOnClickListener(clickListener);
		View cancel = win.findViewById(R.id.cancel);
		cancel.setOnClickListener(clickListener);
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public boolean isShowing(){
		// Returns false until show has created the dialog.
		return dialog == null ? false : dialog.isShowing();
	}

}
