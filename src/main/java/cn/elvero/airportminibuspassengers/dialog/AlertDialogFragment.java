/*
 * Builds an AlertDialog from texts stored in the fragment's arguments and passes button clicks to
 * an optional listener. Because the texts live in the arguments Bundle they are there again when
 * the system recreates the fragment; the listener is a plain field and is not, so it must be set
 * again after recreation or clicks do nothing.
 */
package cn.elvero.airportminibuspassengers.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 提示对话框：标题、内容、确定按钮和取消按钮；取消按钮文字为"0"时只有一个按钮
 */
public class AlertDialogFragment extends DialogFragment {

	private static final String TITLE = "title";
	private static final String MESSAGE = "message";
	private static final String POSITIVE = "positive";
	private static final String NEGATIVE = "negative";

	/** 只显示一个按钮时传入的取消按钮文字 **/
	private static final String NO_NEGATIVE = "0";

	private AlertDialogClickListener mClickListener;

	/**
	 * The only way to supply the texts; newInstance("T", "M", "OK", "0") gives a dialog with a
	 * single OK button.
	 */
	public static AlertDialogFragment newInstance(String title, String message,
			String positive, String negative) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString(TITLE, title);
		args.putString(MESSAGE, message);
		args.putString(POSITIVE, positive);
		args.putString(NEGATIVE, negative);
		fragment.setArguments(args);
		return fragment;
	}

	public void setClickListener(AlertDialogClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(args.getString(TITLE))
				.setMessage(args.getString(MESSAGE))
				.setPositiveButton(args.getString(POSITIVE),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A missing listener is allowed; the dialog still closes on the
								// click.
								if (mClickListener != null) {
									mClickListener.onPositiveClick();
								}
							}
						});
		String negative = args.getString(NEGATIVE);
		// Comparing from the constant side means a null negative text does not throw here.
		if (!NO_NEGATIVE.equals(negative)) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mClickListener != null) {
						mClickListener.onNegativeClick();
					}
				}
			});
		}
		return builder.create();
	}

	/**
	 * 按钮点击的回调
	 */
	public interface AlertDialogClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}
}
