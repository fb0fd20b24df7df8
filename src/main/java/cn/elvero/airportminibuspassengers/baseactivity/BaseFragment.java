package cn.elvero.airportminibuspassengers.baseactivity;

import android.support.v4.app.FragmentActivity;

/**
 * 界面基类：使用support-v4的FragmentActivity，可显示DialogFragment
 */
public class BaseFragment extends FragmentActivity {

}
