/*
 * Lets the signed-in user pick one saved address entry and returns it to the calling screen.
 * onCreate wires views and listeners, then fetches the user's entries if the device is online;
 * getData parses them and only then builds the adapter. Tapping a row marks it as the only
 * selected entry and stores it in mInfo. Tapping 完成, or pressing Back, hands mInfo back with
 * result code EDIT_CHOOSE_COMMON_INFORMATION_REQUESTCODE when an entry is selected.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.adapter.CommonInformationSelectAdapter;
import cn.eldavan.airportminibuspassengers.info.CommonInformation;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.request.CommonInformationRequest;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择常用地址
 * 
 */
public class CommonInformationSelectActivity extends Activity implements GetDataListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    // 返回
    private RelativeLayout title_left;
    // 标题
    private TextView mTitle;
    //完成
    private TextView mRight;
	// 用户
    private UserLoginEntry mLoginEntry;
    // 地址列表
    private ListView mCommonInformations;
    // 地址内容
    private List<CommonInformation> mInfos;
    // 网络请求
    private CommonInformationRequest mRequest;
    // 适配器
    private CommonInformationSelectAdapter mAdapter;
    //常用信息
    private CommonInformation mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().insertActivity(this);
        setContentView(R.layout.activity_common_information_select);
        initView();
        registerListener();
        showView();
        // Runs last, after the views, listeners and title text are in place, so the reply can fill
        // the list.
        netWork();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The user ID used for the request and sign is read from this object, so the caller must
        // pass it under this key.
        mLoginEntry = (UserLoginEntry) getIntent().getSerializableExtra("UserLoginEntry");
        mCommonInformations = (ListView) findViewById(R.id.list_common_information_select);
        mInfos = new ArrayList<CommonInformation>();
        // Starts as an empty placeholder, not selected, until a row is tapped.
        mInfo = new CommonInformation();
        //返回
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        //标题
        mTitle = (TextView) findViewById(R.id.text_title);
        //完成
        mRight = (TextView) findViewById(R.id.text_next_step);
    }
    /**
     * 注册监听器
     */
	 private void registerListener() {
		mCommonInformations.setOnItemClickListener(this);
		title_left.setOnClickListener(this);
		mRight.setOnClickListener(this);
	}
    /**
     * 显示内容
     */
    private void showView() {
    	mTitle.setText("选择常用信息");
    	mRight.setText("完成");
    }
    /**
     * 网络请求
     */
    public void netWork(){
    	  // When offline no request is made, the adapter is never created and the list stays
    	  // empty.
    	  if (!HttpUtil.isNetworking(this))
              Toast.makeText(this, "网络断开，请检查网络连接...", Toast.LENGTH_LONG).show();
          else
              requestCommonInformations();
    }
    /**
     * 请求网络
     */
    private void requestCommonInformations() {
        // This activity serves as both the context and the listener that receives the reply in
        // getData.
        mRequest = new CommonInformationRequest(this, this);
        mRequest.execute(getAction(), getUserID(), getActionCode(), getSign());
    }

    /**
     * 获取 action
     * 
     * @return action
     */
    private int getAction() {
        return ConstantUtil.COMMON_INFORMATION_ACTION;
    }

    /**
     * 获取 用户ID
     * 
     * @return 用户ID
     */
    private String getUserID() {
        return mLoginEntry.userid;
    }

    /**
     * 获取 actionCode
     * 
     * @return actionCode
     */
    private String getActionCode() {
        return "4204";
    }

    /**
     * 获取 sign
     * 
     * @return sign
     */
    public String getSign() {
        // Built by ConstantlyUtil from the fixed action code and the user ID.
        return ConstantlyUtil.getSign(getActionCode(), getUserID());
    }
    @Override
    public void getData(int flag, int action, Object object) {
        // A null object counts as a failed request; a non-null one is cast to JSONObject in
        // splitData.
        if (object != null) {
            splitData(object);
            showCommonInformationView();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_fail_prompt), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 解析内容
     * 
     * @param object
     */
    public void splitData(Object object) {
        // Entries are appended to mInfos without clearing it first.
        JSONObject jsonObject = (JSONObject) object;
        try {
            JSONArray mArray = jsonObject.getJSONArray("addressList");
            int length = mArray.length();
            CommonInformation mInfo;
            JSONObject mItemObject;
            // A JSONException on any entry ends the loop; entries already added stay and are still
            // shown.
            for (int i = 0; i < length; i++) {
                mInfo = new CommonInformation();
                mItemObject = mArray.getJSONObject(i);
                //选择
                mInfo.setChoose(R.drawable.img_unchoose);
                //常用信息ID
                mInfo.setAddressID(mItemObject.getString("addressid"));
                //公司名称
                mInfo.setCompanyName(mItemObject.getString("invoiceTitle"));
                //收件人
                mInfo.setAddressee(mItemObject.getString("receivename"));
                // 手机号码
                mInfo.setMobilePhone(mItemObject.getString("telephone"));
                // 联系地址
                mInfo.setAddress(mItemObject.getString("address"));
                // 邮编
                mInfo.setPostalCode(mItemObject.getString("postcode"));
                mInfos.add(mInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示内容
     */
    private void showCommonInformationView() {
         // The adapter is created only here, after a reply, so it is null until data has arrived;
         // row taps can only happen once rows exist, after this point.
         mAdapter = new  CommonInformationSelectAdapter(this, mInfos);
        mCommonInformations.setAdapter(mAdapter);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Keeps a reference into mInfos, not a copy, so the setSelect(true) below also marks the
    	// row that the adapter draws.
    	mInfo = mInfos.get(position);
    	// Every entry is cleared first so that exactly one entry is selected after a tap; for
    	// example, tapping row 2 after row 0 leaves only row 2 marked.
    	for(CommonInformation f : mInfos){
			f.setSelect(false);
		}
		//更新选择
		mInfo.setSelect(true);
		mAdapter.notifyDataSetChanged();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back also returns the current selection with result 1001, so the caller gets a result
    	// whether the user taps 完成 or presses Back; with none tapped it only closes the screen.
    	if(keyCode == KeyEvent.KEYCODE_BACK && mInfo.isSelect()){
    		Intent mIntent = new Intent();
			mIntent.putExtra("mInfo", mInfo);
			setResult(ConstantUtil.EDIT_CHOOSE_COMMON_INFORMATION_REQUESTCODE,mIntent);
			finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.title_left:
			// Closes without setting a result, even if an entry is selected.
			finish();
			break;
		//完成
		case R.id.text_next_step:
			// Returns the tapped entry; with none tapped the user is asked to choose one.
			if(mInfo.isSelect()){
				Intent mIntent = new Intent();
				mIntent.putExtra("mInfo", mInfo);
				setResult(ConstantUtil.EDIT_CHOOSE_COMMON_INFORMATION_REQUESTCODE,mIntent);
				finish();
			}else{
				Toast.makeText(this, "请选择常用地址", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
