/*
 * Shows an order's details taken from the launching intent and submits it. The mTimeType extra
 * decides whether it goes to the order endpoint as a booked order or to the push endpoint as an
 * immediate call. An accepted immediate call starts a polling loop on submitHandler: a push query
 * every two seconds, plus a one-second countdown drawn on a progress wheel inside a non-cancelable
 * waiting dialog. The loop ends when a push reply names a driver, when the 180-second countdown
 * reaches zero, or when the user confirms cancellation, which also sends a cancel request. The tid
 * and hid from the immediate-call reply, held in mImmediately, feed every later push, cancel and
 * sign, and currentProgress carries elapsed time between countdown ticks.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.Appointment;
import cn.eldavan.airportminibuspassengers.info.Immediately;
import cn.eldavan.airportminibuspassengers.info.ImmediatelyCancel;
import cn.eldavan.airportminibuspassengers.info.ImmediatelyPush;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.widget.progresswheel.ProgressWheel;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 订单提交界面。
 */
public class ShuttleMachineSubmitActivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private RelativeLayout title_left;
	private LinearLayout mFlightNoLayout;
	private TextView mFlightNo, mCreateTime, mStartPoint, mEndPoint, mCarType;
	private Button mSubmit;
    /**
     * Waiting-for-driver dialog built by showPushDialog; each call replaces it, and
     * dismissPushDialog closes it.
     */
    private AlertDialog dialog;

	private AbHttpUtil mAbHttpUtil;
	/**
	 * Loading dialog shown around the booked-order, immediate-call and cancel requests; the
	 * repeating push queries never show it.
	 */
	private Dialog mDialog;
	/**
	 * Read from the mLoginEntry extra in initView; its sid, userid, nickname and phone go into the
	 * requests, so it must be present before any submit.
	 */
	private UserLoginEntry mLoginEntry;

	/**
	 * Reply holders that the success callbacks replace with Gson results; afterwards the push
	 * loop, the cancel request and their signs read mImmediately's tid and hid.
	 */
	private Appointment mAppointment = new Appointment();
	private Immediately mImmediately = new Immediately();
    private ImmediatelyPush mImmediatelyPush = new ImmediatelyPush();
    private ImmediatelyCancel mImmediatelyCancel = new ImmediatelyCancel();

    /**
     * Length of the driver search in seconds; the countdown starts from this value.
     */
    private final int MAX_SUBMIT_TIME_SECONDS = 180;
    /**
     * Countdown length in milliseconds: 180 ticks of one second, i.e. 180 * 1000 = 180000.
     */
    private final int MAX_SUBMIT_TIME = MAX_SUBMIT_TIME_SECONDS*1000;
    /**
     * Countdown tick length; the handler adds it to currentProgress after each refresh.
     */
    private final int INVALIDATE_INTEVAL = 1000;
    /**
     * Period of the push query; startPush sends the first at once and then one follows every 2000
     * ms, so about 90 queries fit into the 180-second window.
     */
    private final int PUSH_INTERVAL = 2000;

    /**
     * Null until showPushDialog runs, which is why updateProgress checks it.
     */
    private ProgressWheel wheel;
    /**
     * Milliseconds elapsed in the current countdown; stopPush resets it to 0.
     */
    private int currentProgress = 0;

    /**
     * Message codes for submitHandler: a push query, a countdown tick and the no-driver dialog.
     */
    private final int MSG_SUBMIT_PUSH = 1;
    private final int MSG_REFRESH_PRESS_BAR = 2;
    private final int MSG_CALLCAR_FAIL = 3;
    // 定时推送叫车请求，并每秒刷新倒计时，倒计时结束后提示叫车失败
    private Handler submitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sends one push query, then queues the next one 2000 ms later, so the loop runs
                // until stopPush or onDestroy removes the pending message. Each pass reads tid and
                // hid fresh from mImmediately.
                case MSG_SUBMIT_PUSH:
                    submitPush(mImmediately.getTid(), mImmediately.getHid());
                    Message delayMsg = submitHandler.obtainMessage(MSG_SUBMIT_PUSH, mImmediately.getTid());
                    submitHandler.sendMessageDelayed(delayMsg, PUSH_INTERVAL);
                    break;
                case MSG_REFRESH_PRESS_BAR:
                    // Remaining seconds are 180 minus the whole elapsed seconds: currentProgress 0
                    // gives 180, 1000 gives 179, and 180000 gives 0.
                    int progress = MAX_SUBMIT_TIME_SECONDS - currentProgress/1000;
                    updateProgress(progress);
                    // At zero the loop ends: stopPush clears both message types and
                    // currentProgress, and then the failure dialog is posted. The break skips the
                    // re-queue and increment below, so nothing restarts.
                    if (progress == 0){
                        stopPush();
                        submitHandler.sendEmptyMessage(MSG_CALLCAR_FAIL);
                        break;
                    }
                    if ( currentProgress >=MAX_SUBMIT_TIME){
                        submitHandler.removeMessages(MSG_SUBMIT_PUSH);
                        currentProgress = 0;
                    }else {
                        // The next tick is scheduled before currentProgress grows; the increment
                        // below is the value the next pass divides by 1000.
                        submitHandler.sendEmptyMessageDelayed(MSG_REFRESH_PRESS_BAR, INVALIDATE_INTEVAL);
                    }
                    currentProgress += INVALIDATE_INTEVAL;
                    break;
                case MSG_CALLCAR_FAIL:
                    createCallCarFailDialog();
                    break;
            }
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_shuttle_machine_submit);
		// Order matters: initView looks up the views and reads mLoginEntry before registerListener
		// attaches to those views and showView fills them.
		initView();
		registerListener();
		showView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending push and countdown message so the loop cannot send requests or open
		// dialogs once the activity is destroyed.
		submitHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mFlightNoLayout = (LinearLayout) findViewById(R.id.layout_flight_no);
		mFlightNo = (TextView) findViewById(R.id.text_flight_no_value);
		mCreateTime = (TextView) findViewById(R.id.text_create_time_value);
		mStartPoint = (TextView) findViewById(R.id.text_start_point_value);
		mEndPoint = (TextView) findViewById(R.id.text_end_point_value);
		mCarType = (TextView) findViewById(R.id.text_car_type_value);
		mSubmit = (Button) findViewById(R.id.btn_submit);

		mDialog = ConstantlyUtil.createWaitingDialog(this, "正在加载，请稍候...");
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Every request in this screen uses a 10-second timeout.
		mAbHttpUtil.setTimeout(10 * 1000);

		mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("mLoginEntry");
	}

	/**
	 * 注册事件监听器
	 */
	private void registerListener() {
		title_left.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	/**
	 * 显示各个订单信息
	 */
	private void showView() {
		mTitle.setText("我的订单");
		// The flight-number row appears only when the mFlightNo extra is non-empty; an empty
		// string hides it.
		if (!getIntent().getStringExtra("mFlightNo").equals("")) {
			mFlightNoLayout.setVisibility(View.VISIBLE);
			mFlightNo.setText(getIntent().getStringExtra("mFlightNo"));
		} else {
			mFlightNoLayout.setVisibility(View.GONE);
		}
		mCreateTime.setText(getIntent().getStringExtra("mCreateTime"));
		mStartPoint.setText(getIntent().getStringExtra("mStartPoint"));
		mEndPoint.setText(getIntent().getStringExtra("mEndPoint"));
		mCarType.setText(getIntent().getStringExtra("mCarName"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_submit:
			// With no network, a toast is shown and neither a request nor a dialog is started.
			if (!HttpUtil.isNetworking(this)) {
				PrintUtil.toastNetworkFailed(this);
				return;
			}
			// The extra must equal the immediate-call label exactly; any other value sends a
			// booked order instead.
			if (getIntent().getStringExtra("mTimeType").equals(
					"立即叫车")) {
				doImmediately();
			} else {
				doAppointment();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 预约叫车接口
	 */
	private void doAppointment() {
		// A booked order uses appointType 1 and ridingType 1, where doImmediately uses 2 and 0;
		// the other fields come from the same extras.
		String mUrl = HttpHelper.getBaseUrl(this) + "/order";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1102");
		mParams.put("appointType", String.valueOf(1));
		mParams.put("appointmentTime", getIntent().getStringExtra("mCreateTime"));
		mParams.put("cityId", String.valueOf(1));
		// passengerNum defaults to 1 when the extra is missing; sendType and cartype below default
		// to 0 in the same way.
		mParams.put("passengerNum",
				String.valueOf(getIntent().getIntExtra("mCarpoolNumber", 1)));
		mParams.put("ridingType", String.valueOf(1));
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getAppointmentSign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("userName", mLoginEntry.nickname);
		mParams.put("userPhone", mLoginEntry.phone);
		mParams.put("originCoordinate",
				getIntent().getStringExtra("mStartPointCoordinate"));
		mParams.put("goalCoordinate",
				getIntent().getStringExtra("mEndPointCoordinate"));
		mParams.put("origin", getIntent().getStringExtra("mStartPoint"));
		mParams.put("goal", getIntent().getStringExtra("mEndPoint"));
		PrintUtil.i("ShuttleSubmit mOrderType = "
				+ getIntent().getIntExtra("mOrderType", 0));
		mParams.put("sendType",
				String.valueOf(getIntent().getIntExtra("mOrderType", 0)));
		mParams.put("cartype", String.valueOf(getIntent()
				.getIntExtra("mCarID", 0)));
		mParams.put("mellige", getIntent().getStringExtra("mKiloMetersNumber"));
		PrintUtil.i("doSubmit : mKilometersNumber = " + getIntent().getStringExtra("mKiloMetersNumber"));
		doPostAppointment(mUrl, mParams);
	}

	/**
	 * 提交预约订单
	 * 
	 * @param mUrl
	 * @param mParams
	 */
	private void doPostAppointment(String mUrl, AbRequestParams mParams) {
		// The loading dialog covers the request from onStart to onFinish.
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				mDialog.show();
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				PrintUtil.toastNetWorkTimeOut(ShuttleMachineSubmitActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("mShuttleSubmitSuccess = " + content);
				try {
					mAppointment = new Gson().fromJson(content,
							Appointment.class);
					// Only respcode 00 counts as success and moves on to the orders screen; any
					// other code, or a parse error, leaves the user here without a message.
					if (mAppointment.getRespcode().equals("00")) {
						PrintUtil.toast(ShuttleMachineSubmitActivity.this,
								"您的订单已提交成功，请注意查收订单确认短信。");
						jumpToUsersOrderUI();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 跳转到,"我的订单"界面
	 */
	private void jumpToUsersOrderUI() {
		// Passes the login entry on under the UserLoginEntry key, then reports RESULT_OK to the
		// caller and closes this screen.
		Intent mIntent = new Intent(this, UserOrdersActivity.class);
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		startActivity(mIntent);
        setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 获得预约叫车接口的sign
	 * 
	 * @return
	 */
	private String getAppointmentSign() {
		// The sign for action 1102 is built from the action code and the user id only, while the
		// push and cancel signs append the tid.
		return ConstantlyUtil.getSign("1102", mLoginEntry.userid);
	}

	/**
	 * 获得立即叫车接口的sign
	 * 
	 * @return
	 */
	private String getImmediatelySign() {
		return ConstantlyUtil.getSign("1201", mLoginEntry.userid);
	}

	/**
	 * 立即叫车接口
	 */
	private void doImmediately() {
		// The immediate call goes to the push endpoint with action 1201; its reply supplies the
		// tid and hid that the polling and cancel requests depend on.
		String mUrl = HttpHelper.getBaseUrl(this) + "/push";
		AbRequestParams mParams = new AbRequestParams();
		mParams.put("actioncode", "1201");

		mParams.put("appointType", String.valueOf(2));
		mParams.put("appointmentTime", getIntent().getStringExtra("mCreateTime"));
		mParams.put("cityId", String.valueOf(1));
		mParams.put("passengerNum",
				String.valueOf(getIntent().getIntExtra("mCarpoolNumber", 1)));
		mParams.put("ridingType", String.valueOf(0));
		mParams.put("sid", mLoginEntry.sid);
		mParams.put("sign", getImmediatelySign());
		mParams.put("userId", mLoginEntry.userid);
		mParams.put("userName", mLoginEntry.nickname);
		mParams.put("userPhone", mLoginEntry.phone);
		mParams.put("originCoordinate",
				getIntent().getStringExtra("mStartPointCoordinate"));
		mParams.put("goalCoordinate",
				getIntent().getStringExtra("mEndPointCoordinate"));
		mParams.put("origin", getIntent().getStringExtra("mStartPoint"));
		mParams.put("goal", getIntent().getStringExtra("mEndPoint"));
		mParams.put("sendType",
				String.valueOf(getIntent().getIntExtra("mOrderType", 0)));
		mParams.put("cartype", String.valueOf(getIntent()
				.getIntExtra("mCarID", 0)));
		mParams.put("mellige", getIntent().getStringExtra("mKiloMetersNumber"));
		doPostImmediately(mUrl, mParams);
	}

	/**
	 * 提交立即叫车订单
	 * 
	 * @param mUrl
	 * @param mParams
	 */
	private void doPostImmediately(String mUrl, AbRequestParams mParams) {
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				mDialog.show();
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				PrintUtil.toastNetWorkTimeOut(ShuttleMachineSubmitActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.i("mImmediatelySuccess = " + content);
				try {
					// Whichever way this ends, the onFinish callback closes the loading dialog.
					mImmediately = new Gson().fromJson(content, Immediately.class);
					// Polling for a driver begins only after the server accepts the immediate call
					// with "00"; any other reply tells the user the call failed.
					if (mImmediately.getRespcode().equals("00")) {
						startPush();
					} else {
						PrintUtil.toast(ShuttleMachineSubmitActivity.this, "叫车失败，请稍候重试");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					PrintUtil.toast(ShuttleMachineSubmitActivity.this, "叫车失败，请稍候重试");
				}
			}
		});
	}

	/**
	 * 显示叫车失败dialog
	 */
	private void createCallCarFailDialog(){
		// This local dialog shadows the loading-dialog field. Confirm closes the activity with
		// RESULT_OK; cancel closes only the dialog, which leaves the activity open with polling
		// already stopped, so the user can submit again.
		AlertDialog mDialog =new AlertDialog.Builder(this)
				.setTitle("温馨提示").setMessage("您好，非常抱歉，目前在您周边没有车辆，请稍候再试一次")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_OK);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		mDialog.show();
	}

    /**
     * 立即叫车推送接口
     */
    private void submitPush(String mTid, String mHid) {

        // Push query with action 1206; it sends the pickup coordinate along with tid and hid, and
        // doPostSubmitPush checks the reply for a driver.
        String mUrl = HttpHelper.getBaseUrl(this) + "/push";
        AbRequestParams mParams = new AbRequestParams();

        mParams.put("actioncode", "1206");
        mParams.put("userId", mLoginEntry.userid);
        mParams.put("sign", getImmediatelyPushSign());
        mParams.put("originCoordinate", getIntent().getStringExtra("mStartPointCoordinate"));
        mParams.put("tid", mTid);
        mParams.put("hid", mHid);

        doPostSubmitPush(mUrl, mParams);
    }

    /**
     * 提交推送订单
     *
     * @param mUrl
     * @param mParams
     */
    private void doPostSubmitPush(String mUrl, AbRequestParams mParams) {
        // No loading dialog here, because these requests repeat every two seconds under the
        // waiting dialog; a failed query only shows a toast and the loop keeps running.
        mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                PrintUtil.toastNetWorkTimeOut(ShuttleMachineSubmitActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                PrintUtil.i("mImmediatelyPushSuccess = " + content);
                try {
                    mImmediatelyPush = new Gson().fromJson(content, ImmediatelyPush.class);
                    // A driver counts as assigned only when respcode is 00 and driverName is
                    // non-null; polling then stops before the result dialog opens. Any other reply
                    // leaves the loop running.
                    if ((mImmediatelyPush.getRespcode().equals("00"))&&(mImmediatelyPush.getDriverName()!=null) ) {
                        stopPush();
                        createPushSuccessDialog();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示推送成功dialog
     */
    private void createPushSuccessDialog(){
        // Distance is divided by 1000.0, so 2500 reads as 2.5 km, and the time is rounded up, so
        // 3.2 reads as 4.0 minutes.
        String mMsg = "派车成功\n车牌号: "+mImmediatelyPush.getPlateNumber()
                +"\n司机: "+mImmediatelyPush.getDriverName()
                +"\n电话: "+mImmediatelyPush.getTerminalPhone()
                +"\n距离: "+mImmediatelyPush.getDistance()/1000.0+"公里"
                +"\n大约需要: "+ Math.ceil(mImmediatelyPush.getNeedtime())+"分钟";
        // Confirm returns RESULT_OK and closes the screen; cancel closes only this dialog.
        AlertDialog mDialog =new AlertDialog.Builder(this)
                .setTitle("温馨提示").setMessage(mMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        mDialog.show();
    }

    /**
     * 立即叫车推送接口sign
     * @return
     */
    private String getImmediatelyPushSign() {
        // The sign for action 1206 appends the tid to the user id, so it depends on mImmediately
        // already holding the immediate-call reply.
        return ConstantlyUtil.getSign("1206", mLoginEntry.userid + mImmediately.getTid());
    }

    private void startPush(){
        // The waiting dialog opens first so the wheel exists before the first countdown tick; then
        // one push query and one tick are sent at once, and each re-queues itself.
        showPushDialog(ShuttleMachineSubmitActivity.this);
        submitHandler.sendEmptyMessage(MSG_SUBMIT_PUSH);
        submitHandler.sendEmptyMessage(MSG_REFRESH_PRESS_BAR);
    }

    private void stopPush(){
        // Undoes what startPush set up: the waiting dialog, the elapsed time and both kinds of
        // pending message.
        dismissPushDialog();
        currentProgress = 0;
        submitHandler.removeMessages(MSG_SUBMIT_PUSH);
        submitHandler.removeMessages(MSG_REFRESH_PRESS_BAR);
    }


    /**
     *显示等待推动dialog
     * @param context
     */
    private void showPushDialog(Context context) {
        // Closes the loading dialog left over from the immediate-call request before the waiting
        // dialog takes over.
        mDialog.dismiss();
        View view = View.inflate(context, R.layout.submit_order_waiting_push, null);
        view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showConfirmCancleDialog();
            }
        });
        // Kept in a field so that updateProgress can draw the countdown on it.
        wheel = (ProgressWheel)view.findViewById(R.id.progresswheel);

        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside tap nor back closes this dialog; back on key-up opens the cancel
        // confirmation instead, and the close icon does the same.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showConfirmCancleDialog();
                }
                return false;
            }
        });
        dialog.show();
    }

    private void showConfirmCancleDialog() {
        final AlertDialog confirmDilaog = new AlertDialog.Builder(ShuttleMachineSubmitActivity.this).create();
        confirmDilaog.setTitle(getResources().getString(R.string.reminder));
        confirmDilaog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Polling stops locally before the cancel request goes out, so no further push
                // queries are sent meanwhile; the negative button closes only this prompt and
                // polling continues.
                stopPush();
                submitCancelPush();
            }
        });
        confirmDilaog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmDilaog.dismiss();
            }
        });
        confirmDilaog.setMessage("确定取消订单？");
        confirmDilaog.show();
    }

    /**
     * 提交取消推送订单
     */
    private void submitCancelPush() {

        String mUrl = HttpHelper.getBaseUrl(this) + "/push";
        AbRequestParams mParams = new AbRequestParams();

        // The cancel, action 1202, names the call by the tid and hid from the immediate-call reply
        // and also sends the session id and the device IMEI.
        mParams.put("actioncode", "1202");
        mParams.put("sid", mLoginEntry.sid);
        mParams.put("sign", getCancelPushSign());
        mParams.put("userId", mLoginEntry.userid);
        mParams.put("imei", ConstantlyUtil.getDeviceIMEI(this));
        mParams.put("tid", mImmediately.getTid());
        mParams.put("hid", mImmediately.getHid());

        doPostCancelPush(mUrl, mParams);
    }

    /**
     * 提交取消推送请求
     *
     * @param mUrl
     * @param mParams
     */
    private void doPostCancelPush(String mUrl, AbRequestParams mParams) {
        mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                mDialog.show();
            }

            @Override
            public void onFinish() {
                mDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                PrintUtil.toastNetWorkTimeOut(ShuttleMachineSubmitActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                PrintUtil.i("mCancelCallCarSuccess = " + content);
                try {
                    mImmediatelyCancel = new Gson().fromJson(content, ImmediatelyCancel.class);
                    // The screen closes with RESULT_OK only on respcode 00; otherwise it stays
                    // open with polling already stopped.
                    if (mImmediatelyCancel.getRespcode().equals("00")) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得取消推送请求sign
     * @return
     */
    private String getCancelPushSign() {
        // Built like the push sign: the user id with the tid appended.
        return ConstantlyUtil.getSign("1202", mLoginEntry.userid + mImmediately.getTid());
    }

    private void updateProgress(int progress) {
        if (wheel!=null) {
            // The wheel value is twice the remaining seconds, so 180 is drawn as 360 and 45 as 90,
            // while the label shows the plain seconds, such as 45s.
            wheel.setProgress(progress*2);
            wheel.setText(progress + "s");
        }
    }

    private void dismissPushDialog() {
        // Does nothing when the waiting dialog was never built or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
