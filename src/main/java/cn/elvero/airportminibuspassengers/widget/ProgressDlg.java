/*
 * Dialog with a spinning indicator, a title and a message. Both texts are given to the constructor
 * and applied once the dialog builds its view.
 */
package cn.elvero.airportminibuspassengers.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvavo.peoplecarpro.R;

/**
 * 进度对话框：转圈的进度条，上面是标题，下面是提示文字（为空时不显示）
 */
public class ProgressDlg extends Dialog {

	private String mTitle;
	private String mMessage;

	public ProgressDlg(Context context, String title, String message) {
		super(context, R.style.loading_dialog);
		mTitle = title;
		mMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_progress_dlg);
		// The texts are applied here because the views exist only after setContentView.
		setText((TextView) findViewById(R.id.progress_dlg_title), mTitle);
		setText((TextView) findViewById(R.id.progress_dlg_message), mMessage);
	}

	private void setText(TextView view, String text) {
		view.setText(text);
		// Null or empty text hides the view with GONE, so it takes no room in the layout.
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
