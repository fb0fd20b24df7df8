/*
 * A launch screen. The layout is set through xUtils annotation injection, the activity is
 * registered with the application's activity list, and Bugly crash reporting is initialized. A
 * handler message posted with a 2000 ms delay then opens PointToPointCallCarSubmitActivity and
 * closes the splash.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.eldavan.airportminibuspassengers.util.MyApplication;

import com.welvavo.peoplecarpro.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 启动页面
 * 
 * @ClassName: SplashActivity
 */
@ContentView(R.layout.activity_logo)
public class SplashActivity extends Activity {

    /** 是否调试模式 */
    public static boolean isDebug = true;

    /**
     * Created on the main thread with the activity, so handleMessage runs there; any message,
     * whatever its what value, triggers navigation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将当前Activity推入到管理类中
        MyApplication.getInstance().insertActivity(SplashActivity.this);
        // Sets the content view from the @ContentView annotation; it must precede any view access.
        ViewUtils.inject(this);
        /**
         * 初始化bugly
         */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",
                false);
        // Delays navigation by 2 seconds; the message code 0 is not read.
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 到主页面中
     */
    private void goMain() {
        Intent mIntent = new Intent(SplashActivity.this,
                PointToPointCallCarSubmitActivity.class);
        startActivity(mIntent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

}
