/*
 * Lets the user pick a place by typing: each text change queries AMap input tips and lists the
 * returned names. The box's dropdown offers up to ten recently saved search terms, read from the
 * "History" preferences. Tapping a listed name saves the typed text to that history and opens
 * PositionSearchNextActivity with the name. When that screen returns RESULT_OK, the chosen
 * "mPoiItem" parcelable is passed on to this screen's own caller and this screen closes. Views
 * must be found in initView before registerListener attaches listeners, so onCreate keeps that
 * order.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.adapter.PoiSearchAdapter;
import cn.eldavan.airportminibuspassengers.info.PositionSearch;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.welvavo.peoplecarpro.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/****
 * @ClassName: PositionSearchActivity
 * @Description: 地点搜索
 */
public class PositionSearchActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener,
        View.OnFocusChangeListener{

	private RelativeLayout title_left;
	private ListView mPoiNamesView;
	/**
	 * Names shown in the result list; onItemClick uses the tapped row position as an index into
	 * it, so it must stay in step with the adapter built from it.
	 */
	private List<PositionSearch> mPositionNames;
	private AutoCompleteTextView mPoiSearch;
	/**
	 * Null until the first non-empty tip result, since showPositionSearchView is the only place it
	 * is created.
	 */
	private PoiSearchAdapter mPoiSearchAdapter;
	/**
	 * Scratch holder; each loop pass assigns a new PositionSearch to it, so entries already added
	 * to the list are not overwritten.
	 */
	private PositionSearch mPositionName;
	private TextView mTitle,mEmptyResult;
	private ImageView mClean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_position_search);
		initView();
		registerListener();
		showView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/****
	 * @Title: initView
	 * @Description 初始化控件
	 * @return void
	 */
	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mClean = (ImageView) findViewById(R.id.img_position_search_clean);
		mTitle = (TextView) findViewById(R.id.text_title);
		mEmptyResult = (TextView) findViewById(R.id.text_position_empty_result);
		mPoiSearch = (AutoCompleteTextView) findViewById(R.id.auto_text_position_search);
		mPoiNamesView = (ListView) findViewById(R.id.listView_position_result);
		mPositionNames = new ArrayList<>();
		initHistory();
	}
	
	/****
	 * @Title: initHistory 
	 * @Description 初始化最近搜索记录
	 * @return void
	 */
	private void initHistory(){
		// History is one comma-joined string, newest term first, because saveHistory prepends each
		// new term.
		SharedPreferences mPreferences = getSharedPreferences("History", Activity.MODE_PRIVATE);
		String mHistory = mPreferences.getString("mHistory", "");
		// String.split drops trailing empty strings, so "hotel,airport," splits into just two
		// terms.
		String[] mHistories = mHistory.split(",");
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.self_simple_drop_down_item, mHistories);
		// Only the first ten terms are offered: with twelve stored, indexes 0 to 9 are copied,
		// which are the ten most recently added.
		if (mHistories.length > 10) {
			String[] mNewHistories = new String[10];
			System.arraycopy(mHistories, 0, mNewHistories, 0, mNewHistories.length);
			mAdapter = new ArrayAdapter<String>(this, R.layout.self_simple_drop_down_item, mNewHistories);
		}
		mPoiSearch.setAdapter(mAdapter);
		// The focus listener opens the dropdown, so history appears before anything is typed.
		mPoiSearch.setOnFocusChangeListener(this);
	}

	/****
	 * @Title: registerListener
	 * @Description 注册监听
	 * @return void
	 */
	private void registerListener() {
		title_left.setOnClickListener(this);
		mClean.setOnClickListener(this);
		mPoiSearch.setOnClickListener(this);
		mPoiSearch.addTextChangedListener(this);
		mPoiNamesView.setOnItemClickListener(this);
	}

	/****
	 * @Title: showView
	 * @Description 设置视图
	 * @return void
	 */
	private void showView() {
		mTitle.setText("选择地点");
	}

	/****
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Saves the text typed in the box, not the tapped suggestion, before leaving.
		saveHistory(); // 设置历史记录
		Intent mIntent = new Intent(PositionSearchActivity.this, PositionSearchNextActivity.class);
		// position indexes mPositionNames, the list the current adapter was built from.
		mIntent.putExtra("mPositionName", mPositionNames.get(position).getPositionName());
		// The request code lets onActivityResult recognise this screen's reply.
		startActivityForResult(mIntent, ConstantUtil.SEARCHPOSITIONNEXTREQUESTCODE);
	}

	/****
	 * 搜索框改变事件
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	/****
	 * 输入框改变事件
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every text change, so each keystroke that leaves text in the box starts a new tip
		// request while the network is up.
		if (HttpUtil.isNetworking(PositionSearchActivity.this)) {
			doPoiSearch(s);
		} else {
			PrintUtil.toastNetworkFailed(this);
		}
	}

	/*****
	 * 输入提示查询
	 * void
	 */
	private void doPoiSearch(CharSequence s) {
		// The trimmed text is both the query and the token the callback compares against.
		String mTips = s.toString().trim();
		// Blank input clears the list instead of querying; the adapter notice is skipped when no
		// result has yet created an adapter.
		if (mTips.equals("")) {
			mPositionNames.clear();
			if (mPoiSearchAdapter != null) {
				mPoiSearchAdapter.notifyDataSetChanged();
			}
			return;
		}
		Inputtips inputtips = new Inputtips(PositionSearchActivity.this, new Inputtips.InputtipsListener() {

			// Replies come back asynchronously, possibly after newer input. A reply is applied
			// only when rCode is 0 and its query still equals the current trimmed text, so after
			// typing "ai" then "air" a late "ai" reply cannot overwrite the list.
			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				// 查询成功回调，只取当前输入的结果
				if (rCode == 0 && mTips.equals(mPoiSearch.getText().toString().trim())) {
					// 检查结果
					if (tipList.size() > 0) {
						mPoiNamesView.setVisibility(View.VISIBLE);
						mEmptyResult.setVisibility(View.GONE);
						// Old names are cleared only once a non-empty result arrives; an empty
						// result just hides the list and shows the empty-result text.
						mPositionNames.clear();
						for (int i = 0; i < tipList.size(); i++) {
							mPositionName = new PositionSearch();
							mPositionName.setPositionName(tipList.get(i).getName());
							mPositionNames.add(mPositionName);
						}
						showPositionSearchView();
					} else {
						mPoiNamesView.setVisibility(View.GONE);
						mEmptyResult.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		try {
			// An AMapException from the request is only printed, so the previous list stays on
			// screen.
			inputtips.requestInputtips(mTips, "010");
			// 异步输入提示搜索
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/****
	 * @Title: showPositionSearchView 
	 * @Description 设置listview
	 * @return void
	 */
	private void showPositionSearchView() {
		// A new adapter is built for every result rather than reusing mPoiSearchAdapter.
		mPoiSearchAdapter = new PoiSearchAdapter(PositionSearchActivity.this, mPositionNames);
		mPoiNamesView.setAdapter(mPoiSearchAdapter);
		mPoiSearchAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply from PositionSearchNextActivity is forwarded; any other result
		// leaves this screen open.
		if (requestCode == ConstantUtil.SEARCHPOSITIONNEXTREQUESTCODE && resultCode == RESULT_OK) {
			Intent mIntent = new Intent();
			// The PoiItem is copied under the same "mPoiItem" key, so the caller reads it as if it
			// came straight from the next screen.
			mIntent.putExtra("mPoiItem", (Parcelable) data.getParcelableExtra("mPoiItem"));
			setResult(Activity.RESULT_OK,mIntent);
			finish();
		}
	}

	/****
	 * @Title: saveHistory 
	 * @Description 保存搜索记录
	 * @return void
	 */
	private void saveHistory(){
		SharedPreferences mSharedPre = getSharedPreferences("History", Activity.MODE_PRIVATE);
		String mHistory = mSharedPre.getString("mHistory", "");
		// Duplicate check looks for ",text," in "," + history, so only a whole stored term counts
		// as already saved.
		if (!("," + mHistory).contains("," + mPoiSearch.getText().toString() + ",")) {
			// New terms go to the front: history "airport,hotel," plus "hot" becomes
			// "hot,airport,hotel,", while "hotel" is skipped because ",airport,hotel," contains
			// ",hotel,".
			StringBuilder builder = new StringBuilder(mHistory);
			builder.insert(0, mPoiSearch.getText().toString() + ",");
			// commit writes synchronously, so the term is stored before the next screen starts.
			mSharedPre.edit().putString("mHistory", builder.toString()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.auto_text_position_search:
			mPoiSearch.requestFocus();
			break;
		case R.id.img_position_search_clean:
			// setText fires onTextChanged, which clears the result list through doPoiSearch; the
			// call below also passes empty text and so clears as well.
			mPoiSearch.setText("");
			if (HttpUtil.isNetworking(PositionSearchActivity.this)) {
				doPoiSearch(mPoiSearch.getText().toString());
			} else {
				PrintUtil.toastNetworkFailed(this);
			}
			break;
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 // The cast holds because initHistory sets this listener only on mPoiSearch.
		 AutoCompleteTextView mAutoView = (AutoCompleteTextView)v;
		 if(hasFocus){
		 mAutoView.showDropDown();
		 }
	}
	
}
