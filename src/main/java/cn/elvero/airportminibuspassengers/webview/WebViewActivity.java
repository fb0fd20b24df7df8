/*
 * Screen that shows one page: it reads the TITLENAME and URL extras from its starting intent, puts
 * the title in the header and loads the URL into the WebView.
 */
package cn.elvero.airportminibuspassengers.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.elvero.airportminibuspassengers.baseactivity.BaseFragment;

import com.welvavo.peoplecarpro.R;

/**
 * 网页界面：标题为TITLENAME，显示URL的网页
 */
public class WebViewActivity extends BaseFragment implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("TITLENAME"));
		// Only title_left is registered with this listener, so every click onClick receives closes
		// the screen.
		findViewById(R.id.title_left).setOnClickListener(this);
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
