/*
 * Shows the launch layout, then one second later opens the point-to-point car request screen and
 * closes itself. When the stored FirstEnter flag is false it first sets it to true. Both branches
 * open the same screen, so the flag changes only what is saved.
 */
package cn.elvero.airportminibuspassengers.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.eldavan.airportminibuspassengers.ui.PointToPointCallCarSubmitActivity;

import com.welvavo.peoplecarpro.R;

/**
 * 描述：启动界面
 * 
 */

public class LogoActivity extends BaseFragment{
	
	
	private SharedPreferences mShared;
	
	/**
	 * 启动APP
	 */
	private static final int MSG_START_APP = 100;

	/**
	 * UI更新机制
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_APP:
				mShared = getSharedPreferences("DZKJ", Activity.MODE_PRIVATE);
				// The false default means a fresh install takes the first branch and records that
				// the user has entered.
				boolean mFirstEnter = mShared.getBoolean("FirstEnter", false);
				 if(!mFirstEnter){
					//记录用户已经进入
					 SharedPreferences.Editor mEditor = mShared.edit();
					 mEditor.putBoolean("FirstEnter", true);
					 // commit writes the flag synchronously, before the next screen starts.
					 mEditor.commit();
					Intent intent = new Intent(LogoActivity.this,PointToPointCallCarSubmitActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(LogoActivity.this, PointToPointCallCarSubmitActivity.class);
					startActivity(intent);
				}
				// Finishing removes this screen, so pressing Back on the next one does not return
				// here.
				finish();
				break;
			}
			super.handleMessage(msg);
		}

	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		// The start message fires after 1000 ms and is handled on the thread that created the
		// handler.
		handler.sendEmptyMessageDelayed(MSG_START_APP, 1000);
	}



	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
